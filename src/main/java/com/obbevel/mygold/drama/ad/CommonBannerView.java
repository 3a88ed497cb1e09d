/*
 * Hosts a single express banner ad from TTAdSdk and can reload it on a timer. A load needs an ad
 * code and aspect ratio from setConfig plus a width measured on the first layout pass. setConfig,
 * attaching, the first layout and the end of a countdown all call loadAd, which requests an ad
 * only once both are present. A successful load replaces any earlier ad, then showAd wires the
 * callbacks, adds the ad view and starts the refresh countdown. Ad callbacks report with the
 * session id of their load, and detaching releases the ad and the timer.
 */
package com.obbevel.mygold.drama.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.Reportable;
import com.obbevel.mygold.utils.SecondCountdown;

import java.util.HashMap;
import java.util.List;

import app.ads.AdInfoUtils;

import ocr.ScreenTextUtil;

import handler.MainHandler;

public class CommonBannerView extends FrameLayout implements Reportable {

    public CommonBannerView(@NonNull Context context) {
        this(context, null);
    }

    public CommonBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTNativeExpressAd ad;
    public int adWidth;
    public int adHeight;
    public String slotName = "Banner";
    public String adCode;//获取到的广告代码
    // 设置期望模板广告view的大小，单位dp
    public float expressWidth;
    public float expressHeight;

    public CommonBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The listener removes itself on the first layout change, so adWidth comes from the first
        // layout only; later size changes keep the old width and the derived height.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);  // 移除当前布局改变的监听
                adWidth = v.getWidth();
                LogUtils.info("xxq","onLayoutChange: banner 宽 = " + adWidth);
                loadAd();
            }
        });
    }

    public TTNativeExpressAd getAd() {
        return ad;
    }

    public void setAd(TTNativeExpressAd ad) {
        this.ad = ad;
    }

    public String getShowInfo() {
        return showInfo;
    }

    public String getSlotName() {
        return slotName;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getSession() {
        return session;
    }

    /**
     * Reports and destroys only when an ad is held, but clears the child views in every case, so a
     * failed or dismissed ad leaves the container empty.
     */
    private void destroyAd() {
        if (ad != null) {
            report("CommonBannerView","destroyAd",null);
            ad.destroy();
            ad = null;
        }
        removeAllViews();
    }

    /**
     * Width divided by height; 0 means not configured and blocks loading.
     */
    public float aspectRatio;
    /**
     * Once set, each later countdown tick stops the timer instead of reloading; nothing in this
     * class clears it.
     */
    public boolean paused;

    /**
     * Loads at once, which only proceeds if the width is already known; otherwise the first layout
     * change performs the load.
     */
    public void setConfig(String adCode, float aspectRatio) {
        this.adCode = adCode;
        this.aspectRatio = aspectRatio;
        loadAd();
    }

    /**
     * Frees the current ad and disposes the timer but keeps the config and width, so a later
     * attach loads a fresh ad straight away.
     */
    public void release() {
        destroyAd();
        if (countdownTimer != null) {
            countdownTimer.dispose();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.info("xxq","onAttachedToWindow: banner");
        report("CommonBannerView","onAttachedToWindow",null);
        loadAd();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.info("xxq","onDetachedFromWindow: banner");
        report("CommonBannerView","onDetachedFromWindow",null);
        release();
    }

    /**
     * Called by the SecondCountdown with the remaining count; only the tick with 0 triggers a
     * reload, which on success starts a new countdown through showAd.
     */
    private void onCountdownTick(long seconds) {
        LogUtils.info("xxq","statCountdownTimer: banner 倒计时 = " + seconds + "");
        if (paused) {
            LogUtils.info("xxq","statCountdownTimer: 现在是暂停状态");
            pause();
            return;
        }
        if (seconds == 0) {
            LogUtils.info("xxq","onCountDown: 倒计时结果，重新加载");
            loadAd();
        }

    }

    /**
     * Stops the countdown if one exists and marks the view paused even when none exists, so a
     * countdown started later is stopped on its first tick.
     */
    public void pause() {
        LogUtils.info("xxq","pause:  暂停倒计时 " );
        if (countdownTimer != null) {
            report("CommonBannerView","pause",null);
            countdownTimer.stop();
        }
        paused = true;
    }

    /**
     * Requires a non-empty adCode and a non-zero aspectRatio; without them the view is hidden.
     * Each request gets a new session id, and the slot asks for one ad at the measured pixel size
     * and its dp equivalent.
     */
    private void loadAd() {
        if (!TextUtils.isEmpty(adCode) && aspectRatio != 0) {
            // Before the first layout the width is unknown; the layout listener calls loadAd again
            // once it is.
            if (adWidth == 0) {
                LogUtils.info("xxq","loadAd: 宽度 = 0 ");
                return;
            }
            // Height is derived once and reused by every reload: for a width of 1080 px and ratio
            // 6.4, adHeight is (int) 168.75 = 168 px, and both sizes are converted to dp for the
            // express view.
            if (adHeight == 0) {
                adHeight = (int) (adWidth / aspectRatio);
                expressWidth = DisplayUtils.pxToDpApp(adWidth);
                expressHeight = DisplayUtils.pxToDpApp(adHeight);
            }
            LogUtils.info("xxq","banner loadAd: 宽 = " + adWidth + ",高 = " + adHeight);
            setVisibility(VISIBLE);
            session = DeviceUtil.generateUuidString();
            report("banner","startLoad", ImmutableMap.of("adCode", Strings.nullToEmpty(adCode)));
            TTAdSdk.getAdManager().createAdNative(getContext()).loadBannerExpressAd(new AdSlot.Builder()
                    .setCodeId(adCode)
                    .setImageAcceptedSize(adWidth, adHeight)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setAdCount(1)
                    .build(), new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    report("onAdError", "banner", ImmutableMap.of("info", AdInfoUtils.toErrorJson("" + code, Strings.nullToEmpty(message), getSlotName(), adCode), "session", getSession()));
                    if (CommonBannerView.this != null) {
                        CommonBannerView.this.setVisibility(GONE);
                    }
                    destroyAd();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
                    if (adList != null && adList.size() > 0) {
                        LogUtils.info("xxq","banner load success");
                        destroyAd();
                        setAd(adList.get(0));
                        report("onAdLoad", "banner", ImmutableMap.of("info", AdInfoUtils.toReportJson(getAd().getMediationManager().getBestEcpm(), getSlotName(), adCode), "session", getSession()));
                        showAd();
                    } else {
                        LogUtils.info("xxq","banner load success, but list is null");
                    }
                }
            });
        } else {
            LogUtils.info("xxq","loadAd: 没有设置 banner 广告位 ，需要调用 setConfig 方法");
            setVisibility(GONE);
        }
    }

    /**
     * Does nothing but log when no ad is held. Without an express view the container is left as it
     * was and no countdown starts.
     */
    public final void showAd() {
        if (ad != null) {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                // Adds the captured image to the map built in reportText and reports it as
                // onAdShow2; a null map reports nothing.
                private void reportImage(HashMap params, String image) {
                    HashMap<String, String> data = params;
                    if (data != null) {
                        data.put("image", Strings.nullToEmpty(image));
                        report("onAdShow2", "banner", data);
                    }
                }

                // Runs 1 s after onAdShow and needs the showInfo it stored; this map is reported
                // only through the image callback given to getViewText, which adds the image and
                // sends it.
                private void reportText() {
                    CommonBannerView view = CommonBannerView.this;
                    if (view != null && !TextUtils.isEmpty(view.getShowInfo())) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("info", view.getShowInfo());
                        data.put("text", ScreenTextUtil.getViewText(CommonBannerView.this, image -> reportImage(data, image)));
                        data.put("session", getSession());
                    }
                }

                @Override
                public void onAdClicked(View view, int type) {
                    LogUtils.info("xxq","banner clicked");


                    String info = AdInfoUtils.toReportJson(getAd().getMediationManager().getShowEcpm(), getSlotName(), getAdCode());
                    report("onAdClicked", "banner", ImmutableMap.of("info", info, "text", ScreenTextUtil.getViewText(CommonBannerView.this), "session", getSession()));
                }

                @Override
                public void onAdShow(View view, int type) {
                    LogUtils.info("xxq","banner showed");
                    showInfo = AdInfoUtils.toReportJson(getAd().getMediationManager().getShowEcpm(), getSlotName(), getAdCode());
                    report("onAdShow", "banner", ImmutableMap.of("info",showInfo, "text", ScreenTextUtil.getViewText(CommonBannerView.this), "session", getSession()));
                    MainHandler.getInstance().postDelayed(this::reportText, 1000);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    report("onRenderFail", "banner", ImmutableMap.of("errCode", code + "", "errMsg",  Strings.nullToEmpty(msg), "session", getSession()));
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    LogUtils.info("xxq","banner render success");
                    report("onRenderSuccess", "banner", ImmutableMap.of("info", AdInfoUtils.toReportJson(getAd().getMediationManager().getShowEcpm(), getSlotName(), getAdCode()), "session", getSession()));
                }
            });
            // The cast requires the view's context to be an Activity; any other context throws
            // ClassCastException here.
            ad.setDislikeCallback((Activity) getContext(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onCancel() {
                    report("onCancel", "bannerViewDislike", ImmutableMap.of("info", AdInfoUtils.toReportJson(getAd().getMediationManager().getShowEcpm(), getSlotName(), getAdCode()), "session", getSession()));
                }

                @Override
                public void onSelected(int position, String msg, boolean isUnInterest) {
                    LogUtils.info("xxq","banner closed");
                    // Reports only when the mediation manager is available; the ad is destroyed
                    // and the view cleared either way.
                    if (getAd() != null && getAd().getMediationManager() != null) {
                        CommonBannerView.this.report("onSelected", "bannerViewDislike", ImmutableMap.of("info", AdInfoUtils.toReportJson(getAd().getMediationManager().getShowEcpm(), getSlotName(), getAdCode()),"msg", Strings.nullToEmpty(msg), "session", getSession()));
                    }
                    destroyAd();
                }

                @Override
                public void onShow() {
                    LogUtils.info("xxq","banner render success");
                    report("onShow", "bannerViewDislike", ImmutableMap.of("info", AdInfoUtils.toReportJson(getAd().getMediationManager().getShowEcpm(), getSlotName(), getAdCode()), "session", getSession()));
                }
            });
            View mExpressContainer = ad.getExpressAdView();
            // Replacing all children keeps exactly one ad view in the container, and the countdown
            // starts only after it is added.
            if (mExpressContainer != null) {
                removeAllViews();
                addView(mExpressContainer);
                startCountdown();
            }
        } else {
            LogUtils.info("xxq","请先加载广告或等待广告加载完毕后再展示广告");
        }
    }

    /**
     * Regenerated on each loadAd and sent with the ad callback reports of that load; empty until
     * the first load.
     */
    public String session = "";
    public SecondCountdown countdownTimer;
    public String showInfo;
    /**
     * Defaults to false, which disables timed reloads.
     */
    public boolean refreshEnabled;

    /**
     * Refreshing needs refreshEnabled and a server-configured interval of at least 1; the
     * countdown starts from that value and onCountdownTick reloads when it reports 0. The timer
     * object is created once and reused for later rounds.
     */
    public final void startCountdown() {
        if (!refreshEnabled) {
            LogUtils.info("xxq","statCountdownTimer: 不需要循环");
            return;
        }
        int commonBannerInterval = AppServer.getConfig(Application.get()).commonBannerInterval;
        if (commonBannerInterval < 1) {
            LogUtils.info("xxq","statCountdownTimer: 不需要刷新");
            return;
        }
        report("CommonBannerView","statCountdownTimer",null);
        if (countdownTimer == null) {
            countdownTimer = new SecondCountdown();
        }
        CommonBannerView view = this;
        countdownTimer.start(commonBannerInterval, view::onCountdownTick);
    }
}
