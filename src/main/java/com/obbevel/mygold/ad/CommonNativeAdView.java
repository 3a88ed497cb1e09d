/*
 * A FrameLayout that loads a single feed ad through the ad SDK, renders it and reloads it on a
 * timer. The first layout pass records the width and calls loadAd, which needs codeId, activity,
 * aspectRatio and width set beforehand. A loaded ad replaces any previous one, and showAd renders
 * express ads. Their render-success callback puts the ad view into this layout and starts the
 * countdown, which runs loadAd again at zero unless paused. A load error restarts the countdown
 * with 60 added. Detaching marks the view detached, destroys the ad and disposes the timer, and
 * load and render callbacks that arrive afterward stop early.
 */
package com.obbevel.mygold.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.Reportable;
import com.obbevel.mygold.utils.SecondCountdown;

import app.ads.AdInfoUtils;
import ocr.ScreenTextUtil;
import handler.MainHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 通用信息流广告View
 */
public class CommonNativeAdView extends FrameLayout implements Reportable {

    public TTFeedAd feedAd; //广告实体
    public int width; //广告容器的宽度
    public int height; //广告容器的高度
    public SecondCountdown countdownTimer; //倒计时实体

    // 是否暂停广告刷新
    public boolean paused;
    // 代码ID
    public String codeId;
    /**
     * Width divided by height; it derives height when none is set, and a value of zero blocks
     * loading entirely.
     */
    public float aspectRatio;
    public Activity activity;
    public String adType = "Native";
    /**
     * Filled in onAdShow and reused by the delayed screen-text report and the dislike reports; it
     * is empty before the first show.
     */
    public String ecpmInfo;
    /**
     * Regenerated on every loadAd, so all reports for one request share the same session value.
     */
    public String sessionId;
    public String unitId;
    /**
     * Set on detach and cleared on reattach; the load and render callbacks check it before
     * touching the view.
     */
    public boolean detached = false;

    public CommonNativeAdView(@NonNull Context context) {
        this(context, null);
    }

    public CommonNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 监听控件尺寸变化
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself, so only the first layout change triggers the
                // initial load; later loads come from the countdown.
                v.removeOnLayoutChangeListener(this);

                width = v.getWidth();
                if (width == 0) {
                    // Falls back to the screen's real width when the view reports zero width at
                    // layout time.
                    width = DisplayUtils.getRealWidth(context);
                }
                loadAd();
            }
        });
    }

    // 处理广告点击时事件，其他处理
    private MediationExpressRenderListener getExpressAdInteractionListener() {
        return new MediationExpressRenderListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                report(unitId, "onRenderFail", "nativeAd", ImmutableMap.of("info", AdInfoUtils.toErrorJson(code + "", Strings.nullToEmpty(msg), adType, codeId), "session", sessionId));
            }

            @Override
            public void onRenderSuccess(final View view, float width, float height, boolean isExpress) {
                // Skips attaching when the ad was destroyed or the view detached while rendering
                // was in progress.
                if (feedAd == null || detached) {
                    return;
                }
                report(unitId, "onRenderSuccess", "nativeAd", ImmutableMap.of("info", AdInfoUtils.toReportJson(feedAd.getMediationManager().getShowEcpm(), adType, codeId), "session", sessionId));

                View nativeAdView = feedAd.getAdView();
                // The SDK view may still belong to an earlier parent, and a View that already has
                // a parent cannot be added to another one.
                if (nativeAdView.getParent() != null) {
                    ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
                }

                // 广告View
                removeAllViews();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;

                // removeAllViews just before this line clears the previous ad view, so the layout
                // holds only the new one, centred at full width.
                addView(nativeAdView, layoutParams);

                // A successful render starts the refresh with the plain configured interval.
                startCountdown(true);
            }

            @Override
            public void onAdShow() {
                LogUtils.info("xxq", "onAdShow: " + "nativeAd");
                ecpmInfo = AdInfoUtils.toReportJson(feedAd.getMediationManager().getShowEcpm(), adType, codeId);
                report(unitId, "onAdShow", "nativeAd", ImmutableMap.of("info", ecpmInfo, "text", ScreenTextUtil.getViewText(CommonNativeAdView.this), "session", sessionId));

                // Captures the screen text again one second later, giving the ad content time to
                // draw.
                MainHandler.getInstance().postDelayed(() -> {
                    reportScreenText();
                }, 1000);

            }

            private void reportScreenText() {
                if (CommonNativeAdView.this == null || TextUtils.isEmpty(ecpmInfo)) {
                    return;
                }
                HashMap<String, String> data = new HashMap<>();
                data.put("info", ecpmInfo);

                // The map is shared with the callback that sends onAdShow2. The text and session
                // are put in after getViewText returns, so they reach that report only if the
                // callback fires later.
                String text = ScreenTextUtil.getViewText(CommonNativeAdView.this, s -> {
                    if (data == null) {
                        return;
                    }
                    data.put("image", s);
                    report(unitId, "onAdShow2", "nativeAd", data);
                });
                data.put("text", text);

                data.put("session", sessionId);
            }

            @Override
            public void onAdClick() {
                report(unitId, "onAdClicked", "nativeAd", ImmutableMap.of("info", AdInfoUtils.toReportJson(feedAd.getMediationManager().getShowEcpm(), adType, codeId), "text", ScreenTextUtil.getViewText(CommonNativeAdView.this), "session", sessionId));
            }
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set before destroyAd so that SDK callbacks still in flight see the view as gone.
        detached = true;
        LogUtils.info("xxq", "onDetachedFromWindow: " + "MiddlePageAdView");
        destroyAd();
        if (countdownTimer != null)
            countdownTimer.dispose();
    }

    public final void destroyAd() {
        // With no ad held, this only reports and clears the children. Otherwise it first detaches
        // the SDK view, destroys the ad and nulls feedAd.
        report(unitId, "destroyAd", "nativeAd", null);
        if (feedAd != null) {
            View nativeAdView = feedAd.getAdView();
            if (nativeAdView != null && nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
            feedAd.destroy();
            feedAd = null;
        }
        removeAllViews();
    }

    /**
     * 开启倒计时
     */
    public final void startCountdown(boolean isLoaded) {

        // setLoop(false) turns off both the refresh after a render and the retry after a load
        // error.
        if (!loopEnabled) {
            LogUtils.info("xxq", "statCountdownTimer: 不需要循环");
            return;
        }

        //倒计时的时间
        int countDownTime = AppServer.getConfig(Application.get()).commonBannerInterval;

        // Example: an interval of 30 gives 30 after a render and 90 after an error. An interval of
        // 0 refreshes nothing after a render but still retries after 60 on error.
        if (!isLoaded) {
            countDownTime += 60;
        }

        LogUtils.info("xxq", "statCountdownTimer: countDownTime = " + countDownTime);
        if (countDownTime < 1) {
            LogUtils.info("xxq", "statCountdownTimer: 不需要刷新");
            return;
        }

        report("CommonBannerView", "statCountdownTimer", null);

        // One timer instance is kept and restarted for each cycle.
        if (countdownTimer == null) {
            countdownTimer = new SecondCountdown();
        }

        countdownTimer.start(countDownTime, this::onCountdownTick);
    }

    /**
     * 倒计时的回调
     */
    public final void onCountdownTick(long seconds) {
        // The paused flag is checked on every tick, so a tick that arrives while paused stops the
        // timer instead of reloading.
        if (paused) {
            LogUtils.info("xxq", "statCountdownTimer: 现在是暂停状态");
            pause();
        } else {
            // Only the final zero tick reloads; earlier ticks do nothing.
            if (seconds == 0) {
                LogUtils.info("xxq", "onCountDown: 倒计时结果，重新加载");
                //倒计时结束
                loadAd();
            }
        }
    }

    /**
     * 暂停刷新
     */
    public void pause() {
        // paused is set even without a timer, so a countdown started later stops on its first
        // tick.
        if (countdownTimer != null) {
            LogUtils.info("xxq", "pause:  暂停倒计时 ");
            report("CommonBannerView", "pause", null);
            countdownTimer.stop();
        }
        paused = true;
    }

    public boolean loopEnabled = true;

    public void setLoop(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    /**
     * 渲染广告，可自渲染/模版渲染。最后显示广告
     */
    public final void showAd() {

        // Needs feedAd to be non-null; onFeedAdLoad assigns it just before calling this method.
        MediationNativeManager mMediationManager = feedAd.getMediationManager();

        if (mMediationManager != null) {
            // 判断广告是否为模板渲染的广告
            // mMediationManager.isExpress()  true 模板渲染 false 自渲染
            if (mMediationManager.isExpress()) {
                LogUtils.info("xxq", "showAd: 模板广告");
                // Casts the context to Activity, so express ads need this view to be created with
                // an Activity context.
                feedAd.setDislikeCallback((Activity) getContext(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                        LogUtils.info("xxq", "onShow: 不喜欢 ");
                        report(unitId, "dislikeShow", "nativeAd", ImmutableMap.of("info", ecpmInfo, "session", sessionId));
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        LogUtils.info("xxq", "onSelected: 不喜欢 ");
                        report(unitId, "dislikeSelected", "nativeAd", ImmutableMap.of("info", ecpmInfo, "session", sessionId, "dislikeReason", value + ""));
                        // Choosing a reason removes the ad, but the countdown that is already
                        // running still reloads when it reaches zero.
                        destroyAd();
                    }

                    @Override
                    public void onCancel() {
                        report(unitId, "dislikeCancel", "nativeAd", ImmutableMap.of("info", ecpmInfo, "session", sessionId));
                        LogUtils.info("xxq", "onCancel: 不喜欢 ");
                    }
                });
                feedAd.setExpressRenderListener(getExpressAdInteractionListener());
                feedAd.render();

            } else {
                // Non-express ads are only logged: nothing is added to the view and no countdown
                // starts.
                LogUtils.info("xxq", "showAd: 自渲染广告");
            }
        }

    }

    public final void loadAd() {

        // Returns quietly if a prerequisite is missing. Because the layout listener runs only
        // once, a caller that sets these fields after the first layout must call loadAd itself.
        if (TextUtils.isEmpty(codeId) || activity == null || aspectRatio == 0.0f || width == 0) {
            return;
        }

        if (height == 0) {
            // Height is derived only once. Example: width 1080 with aspectRatio 1.5 gives 720, and
            // later reloads keep 720.
            height = (int) (width / aspectRatio);
        }

        sessionId = DeviceUtil.generateUuidString();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // The image size is given in pixels and the express view size in dp, both converted from
        // the same width and height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告代码位Id
                .setImageAcceptedSize(width, height) //单位px
                .setExpressViewAcceptedSize(DisplayUtils.pxToDpApp(width), DisplayUtils.pxToDpApp(height)) // 期望模版广告view的size,单位dp
                .setAdCount(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("key_gdt_video_option", new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build())
                        .setExtraObject("key_baidu_request_parameters", new RequestParameters.Builder().downloadAppConfirmPolicy(2).build())
                        .setExtraObject("key_baidu_cache_video_only_wifi", Boolean.TRUE)
                        .setExtraObject("key_gdt_min_video_duration", 1000)
                        .setExtraObject("key_gdt_max_video_duration", 2000)
                        .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.NOConfirm)
                        .build())
                .build();

        // 请求广告
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            /**
             *
             * @param errCode 错误码
             * @param errMsg  错误信息
             */
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.info("xxq", "onError: " + "i = " + errCode + ", s = " + errMsg + " from = " + unitId);
                report(unitId, "onAdError", "nativeAd", ImmutableMap.of("info", AdInfoUtils.toErrorJson(errCode + "", Strings.nullToEmpty(errMsg), adType, codeId), "loadNum", "1", "session", sessionId));
                // A failure that arrives after detach starts no countdown, as detach disposed it.
                if (!detached) {
                    startCountdown(false);
                }
            }

            /**
             *
             * @param ads  广告对象
             */
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // An empty result returns without starting a countdown, so refreshing stops until
                // loadAd is called again.
                if (ads == null || ads.size() <= 0) {
                    return;
                }

                if (detached) {
                    return;
                }

                // 同一时间保留一个
                if (feedAd != null) {
                    // destroyAd also removes all children before the new ad renders.
                    destroyAd();
                }

                // Only the first ad is used, matching the request count of one.
                feedAd = ads.get(0);
                showAd();
            }

        });
    }


}
