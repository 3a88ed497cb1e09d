package com.obbevel.mygold.ad;

import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.chat.RewardAdReporter;
import handler.MainHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.ads.AdInfoUtils;
import org.greenrobot.eventbus.EventBus;
import ocr.ScreenTextUtil;

/**
 * Listener for one shown ad. It reports each event with the manager's session id and forwards
 * show, click and close to the caller.
 */
public class FullScreenAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final InterstitialAdManager manager;
    public final TTFullScreenVideoAd ad;
    public final InterstitialAdManager.AdShowCallback callback;

    public FullScreenAdListener(InterstitialAdManager manager, TTFullScreenVideoAd ad, InterstitialAdManager.AdShowCallback listener) {
        this.manager = manager;
        this.ad = ad;
        this.callback = listener;
    }

    public final void retryAddCloseView() {
        LogUtils.info("xxq", "插屏重试 addAdCloseView");
        Application.get().addAdCloseView("FullScreenVideoAd", manager.codeId);
    }

    public final void reportImage(TTFullScreenVideoAd ad, String info) {
        if (ad != null) {
            HashMap<String, String> memo = new HashMap<>();
            memo.put("info", Strings.nullToEmpty(info));
            memo.put("session", Strings.nullToEmpty(InterstitialAdManager.getSessionId(manager)));
            memo.put("text", Strings.nullToEmpty(ScreenTextUtil.getScreenTextWithCallback(new ImageLoadCallback(this, memo))));
        }
    }

    @Override
    public void onAdClose() {
        if (ad != null) {
            String info = AdInfoUtils.toReportJson(ad.getMediationManager().getShowEcpm(), "Interstitial", manager.codeId);
            InterstitialAdManager.reportEvent(manager, "onInterstitialAdClose", "load", ImmutableMap.of("info", Strings.nullToEmpty(info), "text", ScreenTextUtil.getScreenText(), "session", InterstitialAdManager.getSessionId(manager)));
        }

        ScreenTextUtil.setReportParams(null);

        if (manager.fullScreenAd != null && manager.fullScreenAd.getMediationManager() != null) {
            manager.fullScreenAd.getMediationManager().destroy();
        }

        InterstitialAdManager.setCallbackRef(null);
        InterstitialAdManager.releaseAd(manager);

        EventBus.getDefault().post(new AdEvent(1, 0));

        // adClosed is shared with dismissOnBack, so only one of them delivers onClose for this ad.
        if (callback != null && !InterstitialAdManager.isAdClosed()) {
            callback.onClose(true);
            InterstitialAdManager.setAdClosed(true);
        }
    }

    @Override
    public void onAdShow() {
        // Reset so this ad's close can be delivered.
        InterstitialAdManager.setAdClosed(false);

        // When addAdCloseView returns true, it is tried once more after 300 ms.
        if (Application.get().addAdCloseView("FullScreenVideoAd", manager.codeId)) {
            MainHandler.getInstance().postDelayed(this::retryAddCloseView, 300L);
        }

        String info = "";
        if (ad != null) {
            MediationAdEcpmInfo ecpmInfo = ad.getMediationManager().getShowEcpm();
            AdInfoUtils.saveAdInfo(ecpmInfo, 3, 2, manager.ecpmTracker);
            String showInfo = AdInfoUtils.toReportJson(ecpmInfo, "Interstitial", manager.codeId);
            RewardAdReporter.recordAdDefault(showInfo);
            long elapsed = SystemClock.elapsedRealtime();
            // showTime is the time in ms from load start to show; a load at 10000 followed by a
            // show at 12500 gives 2500.
            long showTime = InterstitialAdManager.getLoadTime(manager);
            ImmutableMap<String, String> item = ImmutableMap.of("info", Strings.nullToEmpty(showInfo),
                    "text", ScreenTextUtil.getScreenText(), "session", InterstitialAdManager.getSessionId(manager), "showTime", (elapsed - showTime) + "");

            InterstitialAdManager.reportEvent(manager, "onInterstitialAdShow", "load", item);
            ScreenTextUtil.setReportParams(item);

            // Runs 1 s after show; ImageLoadCallback reports the result.
            MainHandler.getInstance().postDelayed(() -> reportImage(ad, showInfo), 1000L);
        }

        if (callback != null) {
            // Stored for dismissOnBack. Held weakly so it does not keep the caller alive.
            InterstitialAdManager.setCallbackRef(new WeakReference<>(callback));
            if (this.ad != null && this.ad.getMediationManager() != null) {
                info = AdInfoUtils.toReportJson(this.ad.getMediationManager().getShowEcpm(), "Interstitial", manager.codeId);
                callback.onEcpm(this.ad.getMediationManager().getShowEcpm().getEcpm());
            }
            callback.onShowInfo(info);
            callback.onShow(info, Strings.nullToEmpty(InterstitialAdManager.getSessionId(manager)));
        }

        EventBus.getDefault().post(new AdEvent(1, 1));
    }

    @Override
    public void onAdVideoBarClick() {
        if (ad != null) {
            MediationAdEcpmInfo ecpmInfo = ad.getMediationManager().getShowEcpm();
            AdInfoUtils.saveAdInfo(ecpmInfo, 3, 3, manager.ecpmTracker);
            String info = AdInfoUtils.toReportJson(ecpmInfo, "Interstitial", manager.codeId);
            InterstitialAdManager.reportEvent(manager, "onInterstitialAdClicked", "load", ImmutableMap.of("info", info, "text", ScreenTextUtil.getScreenText(), "session", InterstitialAdManager.getSessionId(manager)));
        }
        if (callback != null)
            callback.onAdClick();
    }

    @Override
    public void onSkippedVideo() {
        if (ad != null) {
            String info = AdInfoUtils.toReportJson(ad.getMediationManager().getShowEcpm(), "Interstitial", manager.codeId);
            InterstitialAdManager.reportEvent(manager, "onSkippedVideo", "load", ImmutableMap.of("info", Strings.nullToEmpty(info), "session", InterstitialAdManager.getSessionId(manager)));
        }
    }

    @Override
    public void onVideoComplete() {
        if (ad != null) {
            String info = AdInfoUtils.toReportJson(ad.getMediationManager().getShowEcpm(), "Interstitial", manager.codeId);
            InterstitialAdManager.reportEvent(manager, "onInterstitialAdVideoEnd", "load", ImmutableMap.of("info", Strings.nullToEmpty(info), "session", InterstitialAdManager.getSessionId(manager)));
        }
    }
}
