package com.obbevel.mygold.ad;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.chat.RewardAdReporter;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.DeviceUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.AdInfoUtils;
import app.ads.AdSession;
import app.ads.RewardResult;
import handler.MainHandler;

/**
 * One reward video of a slot, loaded through the mediation SDK. load(...) with showLoading false
 * only loads; with true it also shows as soon as the ad is loaded. Each instance shows once.
 */
public class MRewardAdV2 extends BaseRewardAd {
    /** Loads sent to the SDK that have not answered yet. */
    public static AtomicInteger sPendingLoads = new AtomicInteger(0);
    /** The ad on screen, so the force-close overlay can close it. */
    public static WeakReference<MRewardAdV2> currentRef;

    public final String slotId;
    public TTRewardVideoAd rewardAd;
    public AdSession session;
    public WeakReference<Activity> activityRef;
    public boolean loading = false;
    public boolean failed = false;
    /** The granted reward's claim token (the shown ad's request id); the claim goes out when the ad closes. */
    public String rewardToken;
    public boolean closed = false;

    public MRewardAdV2(String slotId) {
        this.slotId = slotId;
    }

    /**
     * Closes the reward ad on screen: it counts as closed by the user.
     */
    public static void closeCurrent() {
        MRewardAdV2 ad = currentRef == null ? null : currentRef.get();
        if (ad != null) {
            ad.onAdClosed();
        }
    }

    @Override
    public void load(Activity activity, String scene, RewardAdListener listener, boolean showLoading) {
        show(activity, scene, listener, showLoading);
    }

    @Override
    public void showAd(@NonNull Activity activity, boolean showLoading) {
        activityRef = new WeakReference<>(activity);
        if (rewardAd != null) {
            if (showLoading) {
                play();
            }
            return;
        }
        if (!loading && !failed) {
            startLoad(activity);
        }
    }

    public void startLoad(Activity activity) {
        loading = true;
        sPendingLoads.incrementAndGet();
        session = new AdSession();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setUserID(AppServer.hasBaseLogged() ? AppServer.getUid() : DeviceUtil.getUuid2(activity))
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(false)
                        .setVolume(1.0f)
                        .setBidNotify(true)
                        .setExtraObject("ref", session)
                        .setExtraObject("key_gdt_video_option", VideoAdOptionUtil.getSlotGDTOption())
                        .setExtraObject("key_baidu_request_parameters", VideoAdOptionUtil.getSlotBaiduOption())
                        .build())
                .build();
        report("load", "start", ImmutableMap.of("slot", slotId));
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                loading = false;
                failed = true;
                sPendingLoads.decrementAndGet();
                report("load", "onError", ImmutableMap.of("info", AdInfoUtils.toErrorJson("" + code, Strings.nullToEmpty(message), "RewardVideo", slotId)));
                onCancel();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                loading = false;
                sPendingLoads.decrementAndGet();
                rewardAd = ad;
                session.markTime();
                session.setAd(ad);
                report("load", "onRewardVideoAdLoad", ImmutableMap.of("info", AdInfoUtils.toReportJson(ad.getMediationManager().getBestEcpm(), "RewardVideo", slotId)));
                onLoaded();
                if (pendingShow) {
                    play();
                }
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }

    /**
     * Shows the loaded ad on the activity given last; a destroyed or used ad ends as not shown.
     */
    public void play() {
        pendingShow = false;
        Activity activity = activityRef == null ? null : activityRef.get();
        if (rewardAd == null || activity == null || !isReady() || !rewardAd.getMediationManager().isReady()) {
            onCancel();
            return;
        }
        currentRef = new WeakReference<>(this);
        TTRewardVideoAd ad = rewardAd;
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                MediationAdEcpmInfo ecpmInfo = ad.getMediationManager().getShowEcpm();
                String info = AdInfoUtils.toReportJson(ecpmInfo, "RewardVideo", slotId);
                RewardAdReporter.recordAdDefault(info);
                onShow(info);
                if (listener != null && ecpmInfo != null) {
                    listener.onEcpm(ecpmInfo.getEcpm());
                }
                // Tried once more after 300 ms when the ad page is not on top yet.
                if (Application.get().addAdCloseView("RewardVideoAd", slotId)) {
                    MainHandler.getInstance().postDelayed(() -> Application.get().addAdCloseView("RewardVideoAd", slotId), 300L);
                }
                EventBus.getDefault().post(new AdEvent(0, 1));
            }

            @Override
            public void onAdVideoBarClick() {
                onClick();
            }

            @Override
            public void onAdClose() {
                onAdClosed();
            }

            @Override
            public void onVideoComplete() {
                report("show", "onVideoComplete", null);
            }

            @Override
            public void onVideoError() {
                report("show", "onVideoError", null);
                onCancel();
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                RewardResult result = new RewardResult(extraInfo);
                report("show", "onRewardArrived", ImmutableMap.of("valid", "" + isRewardValid, "name", Strings.nullToEmpty(result.getRewardName()), "amount", "" + result.getRewardAmount()));
                if (isRewardValid) {
                    MediationAdEcpmInfo ecpmInfo = ad.getMediationManager().getShowEcpm();
                    rewardToken = ecpmInfo != null ? Strings.nullToEmpty(ecpmInfo.getRequestId()) : "";
                }
            }

            @Override
            public void onSkippedVideo() {
                report("show", "onSkippedVideo", null);
            }
        });
        ad.showRewardVideoAd(activity);
    }

    /**
     * Runs once per shown ad: it ends as completed with a granted reward (the caller claims it
     * over its own screen), else as canceled; then the listener hears the close.
     */
    public void onAdClosed() {
        if (closed) {
            return;
        }
        closed = true;
        if (currentRef != null && currentRef.get() == this) {
            currentRef = null;
        }
        report("show", "onAdClose", null);
        if (rewardToken != null) {
            onCompleted(rewardToken);
        } else {
            onCancel();
        }
        if (listener != null) {
            handler.post(() -> listener.onClose());
        }
        EventBus.getDefault().post(new AdEvent(0, 0));
    }

    @Override
    public boolean isFailed() {
        return failed;
    }

    @Override
    public void destroy() {
        cancelTimeout();
        if (rewardAd != null && rewardAd.getMediationManager() != null) {
            rewardAd.getMediationManager().destroy();
        }
        rewardAd = null;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public float getEcpm() {
        if (rewardAd == null || rewardAd.getMediationManager() == null) {
            return 0f;
        }
        MediationAdEcpmInfo ecpmInfo = rewardAd.getMediationManager().getBestEcpm();
        if (ecpmInfo == null || TextUtils.isEmpty(ecpmInfo.getEcpm())) {
            return 0f;
        }
        try {
            return Float.parseFloat(ecpmInfo.getEcpm());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
