/*
 * Shows a full-screen spinner while a splash ad is requested on the way out of the app, and ends
 * the app once the ad is closed or cannot be shown. onCreate starts the spinner, arms a 20-second
 * timeout and starts the load. The load and render callbacks then either hand the ad to
 * showSplashAd or close the app. showSplashAd cancels the timeout, attaches the ad view and
 * installs the show, click and close listeners. Every exit path goes through closeAndClearCache,
 * and onDismiss releases the animator, the ad and the pending timeout. Most steps send a report
 * through Reportable.
 */
package com.obbevel.mygold.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.buy.Reportable;
import com.obbevel.mygold.chat.RewardAdReporter;
import com.obbevel.mygold.databinding.DialogExitLoadingBinding;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.DisplayUtils;

import app.ads.AdInfoUtils;
import app.ads.AdSession;
import ocr.ScreenTextUtil;

import handler.MainHandler;

import java.util.HashMap;

public class ExitLoadingDialog extends BaseFullScreenPopupView implements Reportable {
    public DialogExitLoadingBinding binding;
    public ObjectAnimator rotationAnimator;
    public CSJSplashAd splashAd;
    /**
     * Random UUID made once per load in onCreate and attached to most reports, so the events of
     * one attempt can be grouped.
     */
    public String sessionId;
    /**
     * Report JSON of the ad actually shown, set in onSplashAdShow; onDismiss resets it to "",
     * which makes the delayed second show report skip its work.
     */
    public String adInfo;
    public AdSession adTracker;
    /**
     * Shared by onCreate, which posts it, and by showSplashAd and onDismiss, which remove it, so
     * the timeout can only fire while no ad is on screen.
     */
    public Runnable timeoutTask;

    public ExitLoadingDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Dismissing alone is not enough here: the splash timestamp is reset to 0 and every tracked
     * activity is finished, so all close, fail and timeout paths end the app.
     */
    private void closeAndClearCache() {
        dismiss();
        SplashActivity.lastShowTime = 0L;
        ActivityTracker.getInstance().finishAllActivities();
    }

    private void onLoadTimeout() {
        closeAndClearCache();
    }

    /**
     * A view that already has a parent cannot be added to another ViewGroup (Android throws
     * IllegalStateException), so the SDK's splash view is detached before showSplashAd adds it.
     */
    private void removeFromParent(View subView) {
        if (subView == null) {
            return;
        }
        ViewParent parent = subView.getParent();
        // found one remove it
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(subView);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binding = DialogExitLoadingBinding.bind(getPopupImplView());
        // A repeat count of -1 is ValueAnimator.INFINITE, so with 2000 ms per turn and a linear
        // interpolator the icon spins at a steady 180 degrees per second until onDismiss cancels
        // it.
        rotationAnimator = ObjectAnimator.ofFloat(binding.imgLoading, View.ROTATION.getName(), 0f, 359f);
        rotationAnimator.setRepeatCount(-1);
        rotationAnimator.setDuration(2000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
        final String adCode = AppServer.getConfig(getContext()).exitAppSplashCode;
        // With no ad code configured there is nothing to wait for, so the app exits at once,
        // before any timeout is posted.
        if (Strings.isNullOrEmpty(adCode)) {
            closeAndClearCache();
            return;
        }
        // close the dialog if no ad is shown within 20 seconds
        timeoutTask = () -> onLoadTimeout();
        // 1000 * 20 = 20000 ms; this is the backstop for paths that never reach render, such as
        // onSplashLoadFail, which only reports.
        MainHandler.getInstance().postDelayed(timeoutTask, 1000 * 20);
        reportWithExtras("startLoad", "SplashAd", ImmutableMap.of("adCode", adCode));

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(getContext());
        adTracker = new AdSession();
        AppServer.updateAdConfig();
        sessionId = DeviceUtil.generateUuidString();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCode)
                .setImageAcceptedSize(DisplayUtils.getRealWidth(getContext()), DisplayUtils.getRealHeight(getContext()))
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setSplashPreLoad(true)
                        .setMuted(false)
                        .setVolume(1.0f)
                        .setBidNotify(true)
                        .setExtraObject("ref", adTracker)
                        .setSplashShakeButton(true) //请求扭一扭开屏广告
                        .build())
                .build();
        // The trailing 5000 is the load timeout in milliseconds handed to the SDK; it is separate
        // from the 20-second dialog timeout above.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                if (adTracker != null) {
                    adTracker.markTime();
                }
                MediationAdEcpmInfo adInfo = ad.getMediationManager().getBestEcpm();
                AdInfoUtils.saveAdInfo(adInfo, 1, 1, adTracker);
                reportWithExtras("onSplashLoadSuccess", "SplashAd", ImmutableMap.of("info", AdInfoUtils.toReportJson(adInfo, "Splash", adCode), "session", Strings.nullToEmpty(sessionId)));
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                reportWithExtras("onSplashAdLoadFail", "SplashAd", ImmutableMap.of("info", AdInfoUtils.toErrorJson(error.getCode() + "", Strings.nullToEmpty(error.getMsg()), "Splash", adCode), "session", Strings.nullToEmpty(sessionId)));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                reportWithExtras("onSplashRenderSuccess", "SplashAd", ImmutableMap.of("info", AdInfoUtils.toReportJson(ad.getMediationManager().getBestEcpm(), "Splash", adCode), "session", Strings.nullToEmpty(sessionId)));
                // Only a successful render shows the ad; a load success by itself just records
                // timing and reports.
                showSplashAd(ad, adCode);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                reportWithExtras("onSplashRenderFail", "SplashAd", ImmutableMap.of("info", AdInfoUtils.toErrorJson(error.getCode() + "", Strings.nullToEmpty(error.getMsg()), "Splash", adCode), "session", Strings.nullToEmpty(sessionId)));
                // A render failure ends the app at once instead of waiting for the 20-second
                // timeout.
                closeAndClearCache();
            }
        }, 5000);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Cleared first so that an ad render or a delayed report arriving after dismissal finds
        // binding null and returns early.
        binding = null;
        reportDismiss();
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        if (splashAd != null) {
            splashAd.getMediationManager().destroy();
            splashAd = null;
        }
        MainHandler.getInstance().removeCallbacks(timeoutTask);
        adInfo = "";
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_exit_loading;
    }

    @Override
    public void onShow() {
        super.onShow();
        reportShow();
    }

    public final void showSplashAd(CSJSplashAd ad, String adCode) {
        // Guards against a render callback that arrives after the dialog was dismissed; the ad is
        // then neither kept nor attached.
        if (binding == null) {
            return;
        }
        // The ad is about to be on screen, so the exit is now driven by onSplashAdClose rather
        // than the timeout.
        MainHandler.getInstance().removeCallbacks(timeoutTask);
        this.splashAd = ad;
        adTracker.setAd(ad);

        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                RewardAdReporter.setExtras(null);
                MediationAdEcpmInfo adInfo = ad.getMediationManager().getShowEcpm();
                AdInfoUtils.saveAdInfo(adInfo, 1, 2, adTracker);
                // Stored on the dialog so the delayed addTextAndReport, one second later, can
                // check it is still non-empty.
                ExitLoadingDialog.this.adInfo = AdInfoUtils.toReportJson(adInfo, "Splash", adCode);
                RewardAdReporter.recordAdDefault(ExitLoadingDialog.this.adInfo);
                ImmutableMap<String, String> map = ImmutableMap.of("info", Strings.nullToEmpty(ExitLoadingDialog.this.adInfo), "text", ScreenTextUtil.getViewText(binding.layout));
                reportWithExtras("onAdShow", "SplashAd", map);
                ScreenTextUtil.setReportParams(map);
                MainHandler.getInstance().postDelayed(() -> addTextAndReport(), 1000);
            }

            public final void addTextAndReport() {
                // Here adInfo is the outer dialog field, not the local in onSplashAdShow; after
                // dismissal binding is null and adInfo is "", so nothing is reported.
                if (binding != null && !TextUtils.isEmpty(adInfo)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("info", Strings.nullToEmpty(adInfo));
                    map.put("session", Strings.nullToEmpty(sessionId));
                    // The "onAdShow2" report is sent from the getViewText callback through
                    // addImage, not from this method.
                    map.put("text", Strings.nullToEmpty(ScreenTextUtil.getViewText(binding.layout, s -> addImage(map, s))));
                }
            }

            public final void addImage(HashMap<String, String> map, String s) {
                if (map != null) {
                    map.put("image", Strings.nullToEmpty(s));
                    reportWithExtras("onAdShow2", "SplashAd", map);
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                MediationAdEcpmInfo adInfo = ad.getMediationManager().getShowEcpm();
                AdInfoUtils.saveAdInfo(adInfo, 1, 3, adTracker);
                reportWithExtras("onAdClick", "SplashAd", ImmutableMap.of("info", AdInfoUtils.toReportJson(adInfo, "Splash", adCode), "text", ScreenTextUtil.getViewText(binding.layout), "session", Strings.nullToEmpty(sessionId)));
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeStyle) {
                reportWithExtras("onAdDismiss", "SplashAd", ImmutableMap.of("info", AdInfoUtils.toReportJson(ad.getMediationManager().getShowEcpm(), "Splash", adCode), "text", ScreenTextUtil.getViewText(binding.layout), "session", Strings.nullToEmpty(sessionId)));
                ScreenTextUtil.setReportParams(null);
                // Closing the ad is the normal end of the exit flow, so it ends the app the same
                // way as a failure.
                closeAndClearCache();
            }
        });
        View view = ad.getSplashView();
        removeFromParent(view);
        binding.layout.addView(view);
    }
}
