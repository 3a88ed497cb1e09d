/*
 * Custom rewarded-video loader that fetches an ad from the Ks SDK, shows it, and relays its events
 * to the mediation framework. load builds a scene carrying the slot's user id as thirdUserId and
 * stores the first returned ad in a volatile field that both load callbacks write;
 * onRewardVideoResult signals success, with the clamped ecpm when bidding. isReadyCondition checks
 * that stored ad through ThreadUtils with a 500 ms limit, showAd attaches a listener that maps
 * playback events to framework callbacks before showing, and onDestroy clears the ad.
 * receiveBidResult reports the auction outcome as the native loader does.
 */
package com.obbevel.mygold.ad.ks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import app.ads.AdSession;
import app.ads.ThreadUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.obbevel.mygold.utils.Reporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 快手激励视频的自定义 adapter，继承 MediationCustomRewardVideoLoader 类
 */
@Keep
public class KsCustomerReward extends MediationCustomRewardVideoLoader {
    private static final String TAG = "GdtAdapter_DEMO_" + KsCustomerReward.class.getSimpleName();

    private AdSlot adSlot;

    /**
     * Static accessors over the slot and ad fields; the anonymous callbacks below read and write
     * the ad only through them.
     */
    public static AdSlot getAdSlot(KsCustomerReward ks) {
        return ks.adSlot;
    }


    public static KsRewardVideoAd getRewardVideoAd(KsCustomerReward ks) {
        return ks.mRewardVideoAD;
    }

    /**
     * Set from the slot's extra object under "ref" in load; read only for the loss-price fallback
     * in receiveBidResult.
     */
    private AdSession priceHolder;

    /**
     * Volatile, so an ad stored by a load callback is seen by the isReadyCondition task and by
     * showAd; onDestroy sets it back to null.
     */
    private volatile KsRewardVideoAd mRewardVideoAD;

    private AdSession getPriceHolder() {
        return priceHolder;
    }

    public static void setRewardVideoAd(KsCustomerReward ks, KsRewardVideoAd ksNativeAd) {
        ks.mRewardVideoAD = ksNativeAd;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Bidding type 1 selects the load-success call that carries an ecpm.
     */
    public boolean isBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {

        // The check is handed to ThreadUtils.submit and then awaited, so the caller blocks for up
        // to 500 ms.
        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.submit(new Callable<MediationConstant.AdIsReadyStatus>() {

            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                // Ready only when an ad is stored and the SDK still reports it enabled.
                if (getRewardVideoAd(KsCustomerReward.this) != null && getRewardVideoAd(KsCustomerReward.this).isAdEnable()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });

        try {
            // A timeout, an interrupt or a failure in the task throws and lands in the catch
            // below, which answers not ready.
            MediationConstant.AdIsReadyStatus mAdIsReadyStatus = future.get(500, TimeUnit.MILLISECONDS);
            if (mAdIsReadyStatus != null) {
                return mAdIsReadyStatus;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    /**
     * 可以在这里加载您的广告
     *
     * @param context  上下文
     * @param adSlot   广告代码位
     * @param adConfig 广告配置
     */
    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig adConfig) {
        // Stored so the reward item built in showAd can read the amount and name.
        this.adSlot = adSlot;
        if (adSlot != null && adSlot.getMediationAdSlot() != null && adSlot.getMediationAdSlot().getExtraObject() != null) {
            // The cast throws ClassCastException if "ref" holds anything other than an AdSession.
            priceHolder = (AdSession) adSlot.getMediationAdSlot().getExtraObject().get("ref");
        }
        ThreadUtils.postToBackgroundThenMain(new Runnable() {
            @Override
            public void run() {
                KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
                Map<String, String> rewardCallbackExtraData = new HashMap<>();
                // nullToEmpty sends an empty string when the slot has no user id.
                rewardCallbackExtraData.put("thirdUserId", Strings.nullToEmpty(adSlot.getUserID()));
                // parseLong throws NumberFormatException for a non-numeric slot id.
                KsScene scene = new KsScene.Builder(Long.parseLong(adConfig.getADNNetworkSlotId()))
                        .rewardCallbackExtraData(rewardCallbackExtraData)
                        .build();
                mLoadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.i(TAG, "onNoAD errorCode = " + code + " errorMessage = " + msg);
                        callLoadFail(code, msg);
                    }

                    @Override
                    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                        Log.i(TAG, "onVideoCached");
                        // The cache callback ignores a null or empty list. Whichever of this and
                        // onRewardVideoResult runs last decides the stored ad.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // Stores the ad and signals that its video is cached.
                        setRewardVideoAd(KsCustomerReward.this, list.get(0));
                        callAdVideoCache();
                    }

                    @Override
                    public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                        Log.i(TAG, "onADLoad");
                        //这里判断是否加载成功
                        if (list == null || list.isEmpty()) {
                            Log.i(TAG, "returnEmpty");
                            callLoadFail(-1, "returnEmpty");
                            return;
                        }

                        // Only the first ad is kept.
                        setRewardVideoAd(KsCustomerReward.this, list.get(0));
                        //加载成功调用callLoadSuccess()
                        if (isBidding()) {
                            // Negative ecpm clamps to zero, so -5 becomes 0.0 and 1200 stays
                            // 1200.0; the result is passed as the bid price.
                            double ecpmLevel = (double) getRewardVideoAd(KsCustomerReward.this).getECPM();
                            if (ecpmLevel < 0) {
                                ecpmLevel = 0;
                            }
                            Log.e(TAG, "ecpm:" + ecpmLevel);
                            callLoadSuccess(ecpmLevel);
                        } else {
                            callLoadSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * loader 销毁的回调，释放广告引用
     */
    @Override
    public void onDestroy() {
        // Clearing the ad makes isReadyCondition answer not ready and makes the posted work in
        // showAd and receiveBidResult skip.
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        mRewardVideoAD = null;
    }

    /**
     * loader 暂停的节点回调
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    /**
     * loader 恢复时的节点回调
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    //竞胜结果回调
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> ext) {
        Log.i(TAG, "receiveBidResult" + "win:" + win + "winnerPrice:" + winnerPrice + "loseReason:" + loseReason);
        // Negative prices clamp to zero and intPrice truncates, so 9.7 becomes 9.
        double price = winnerPrice;
        if (winnerPrice < 0) {
            price = 0;
        }
        double finalWinnerPrice = price;
        int intPrice = (int) finalWinnerPrice;
        ThreadUtils.postToBackgroundThenMain(new Runnable() {
            @Override
            public void run() {
                // Reads the ad when the posted task runs, so a destroy before then suppresses both
                // reports.
                if (getRewardVideoAd(KsCustomerReward.this) != null) {
                    if (win) {
                        Reporter.report("KsCustomerReward", "", 0, 0, "", "sendWinNotification",
                                ImmutableMap.of("win", "" + win, "price", "" + intPrice, "reason", "" + loseReason));
                    } else {
                        // 没有出价时用竞价方记录的价格
                        int lossPrice = intPrice;
                        // With no winning price, the session's ecpm stands in: a price of 0 and an
                        // ecpm of 60 give lossPrice 60, while an ecpm of 0 or below leaves it at
                        // 0.
                        if (lossPrice == 0 && getPriceHolder() != null) {
                            int winnerPrice = getPriceHolder().getEcpmValue();
                            if (winnerPrice > 0) {
                                lossPrice = winnerPrice;
                            }
                        }
                        Log.i(TAG, "sendLossNotification" + "win:" + win + ",winnerPrice:" + lossPrice + ",loseReason:" + loseReason);
                        Reporter.report("KsCustomerReward", "", 0, 0, "", "sendLossNotification",
                                ImmutableMap.of("win", "" + win, "price", "" + lossPrice, "reason", "" + loseReason));
                        AdExposureFailedReason failedReason = new AdExposureFailedReason();
                        failedReason.winEcpm = lossPrice;
                        // Tells the SDK the ad lost, with lossPrice as winEcpm.
                        getRewardVideoAd(KsCustomerReward.this).reportAdExposureFailed(2, failedReason);
                    }
                }
            }
        });


        // Called immediately with the clamped price, before the posted task runs.
        super.receiveBidResult(win, finalWinnerPrice, loseReason, ext);
    }

    /**
     * 展示广告
     *
     * @param activity 激励视频页面的上下文
     **/

    @Override
    public void showAd(final Activity activity) {
        Log.i(TAG, "自定义的showAd");
        ThreadUtils.postToBackgroundThenMain(new Runnable() {
            @Override
            public void run() {
                // If the ad is gone or no longer enabled, nothing is shown and no framework
                // callback fires.
                if (getRewardVideoAd(KsCustomerReward.this) != null && getRewardVideoAd(KsCustomerReward.this).isAdEnable()) {
                    // Each SDK event below maps to one framework callback; the extra-reward events
                    // and the map form of onRewardVerify are ignored.
                    getRewardVideoAd(KsCustomerReward.this).setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            Log.i(TAG, "onADClick");
                            callRewardVideoAdClick();
                        }

                        @Override
                        public void onExtraRewardVerify(int i) {
                            // 额外激励类型
                        }

                        @Override
                        public void onPageDismiss() {
                            Log.i(TAG, "onADClose");
                            callRewardVideoAdClosed();
                        }

                        @Override
                        public void onRewardStepVerify(int i, int i1) {
                            // 额外激励是否成功发放
                        }

                        @Override
                        public void onRewardVerify(Map<String, Object> map) {
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            Log.i(TAG, "onVideoComplete");
                            callRewardVideoComplete();
                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {
                            // The two error codes are dropped; the framework only learns that
                            // playback failed.
                            callRewardVideoError();
                        }

                        @Override
                        public void onVideoPlayStart() {
                            Log.i(TAG, "onADShow");
                            callRewardVideoAdShow();
                        }

                        @Override
                        public void onVideoSkipToEnd(long playDuration) {
                            // A skip reaches the framework as a skipped video, separate from the
                            // completion callback.
                            Log.i(TAG, "onVideoSkipToEnd");
                            callRewardVideoSkippedVideo();
                        }

                        @Override
                        public void onRewardVerify() {
                            Log.i(TAG, "onReward");
                            // Reward details come from the slot; rewardVerify always answers true
                            // and custom data is an empty map.
                            callRewardVideoRewardVerify(new MediationRewardItem() {
                                @Override
                                public float getAmount() {
                                    if (getAdSlot(KsCustomerReward.this) != null) {
                                        return getAdSlot(KsCustomerReward.this).getRewardAmount();
                                    }
                                    // Without a slot the amount is 0 and the name below is empty.
                                    return 0;
                                }

                                // 返回SDK,自定义的奖励名称
                                @Override
                                public String getRewardName() {
                                    if (getAdSlot(KsCustomerReward.this) != null) {
                                        return getAdSlot(KsCustomerReward.this).getRewardName();
                                    }
                                    return "";
                                }

                                @Override
                                public boolean rewardVerify() {
                                    return true;
                                }

                                @Override
                                public Map<String, Object> getCustomData() {
                                    return new HashMap<>();
                                }
                            });
                        }
                    });
                    // The ad's own ecpm is set as its bid price just before showing.
                    getRewardVideoAd(KsCustomerReward.this).setBidEcpm(getRewardVideoAd(KsCustomerReward.this).getECPM());
                    getRewardVideoAd(KsCustomerReward.this).showRewardVideoAd(activity, null);
                }
            }
        });
    }


}
