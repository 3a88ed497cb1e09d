package com.obbevel.mygold.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.ResultCallback;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.MillisCountdown;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.chat.RewardAdReporter;
import handler.MainHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.AdInfoUtils;
import app.ads.AdSession;

/**
 * One manager per code id, kept in the static map. Each holds at most one loaded full-screen ad
 * and shows it inside a DetailContentActivity container. The static fields belong to the single
 * multi-ad show task shared by all managers.
 */
public class InterstitialAdManager {

    /**
     * Non-null while an interval task runs; showIntervalAd refuses to start another until its last
     * tick sets this back to null.
     */
    public static MillisCountdown intervalTimer;
    /**
     * Pending auto-close posted on the main handler. It is removed and nulled on close or click so
     * it cannot fire a second close for the same step.
     */
    public static Runnable delayedCloseTask;
    /**
     * Makes onClose reach the shown ad's callback once, whether the close comes from the ad itself
     * or from dismissOnBack. Reset on every load and every show.
     */
    public static boolean adClosed = false;
    /**
     * Counts only requests that actually go to the SDK; reusing a held ad or hitting an in-flight
     * load does not count.
     */
    public static AtomicInteger loadCount = new AtomicInteger(0);
    /**
     * Callback of the ad currently on screen. Set in onAdShow, cleared on close, and read by
     * dismissOnBack.
     */
    public static WeakReference<AdShowCallback> callbackRef;

    /**
     * Keyed by code id and created on first lookup. Removing an entry makes the next lookup build
     * a fresh manager with no held ad.
     */
    public static Map<String, InterstitialAdManager> managers;

    public String adPosition;
    public String codeId;
    public String sessionId = "";
    public AdShowCallback listener;
    public TTFullScreenVideoAd fullScreenAd;
    public Activity activity;
    public boolean loading;
    /**
     * elapsedRealtime at load start. Drives the 60 s staleness check in load and the showTime
     * reported in onAdShow.
     */
    public long loadTime;

    public AdSession ecpmTracker;

    /**
     * Watches for the container activity after it has been launched from showAfterLoad.
     */
    public MillisCountdown countdownTimer;

    /**
     * Every failure path calls onLoaded(false) and then onClose(false), in that order.
     */
    public interface AdShowCallback {
        void onLoaded(boolean success);
        void onShowInfo(String info);
        default void onShow(String info, String sessionId) {

        }
        void onClose(boolean success);

        default void onEcpm(String ecpm){

        }

        default void onAdClick() {
        }
    }

    /**
     * Never returns null; the first request for a code id creates and registers its manager.
     */
    public static InterstitialAdManager getOrCreateManager(String codeId) {

        if (managers == null) {
            managers = new HashMap<>();
        }

        InterstitialAdManager manager = managers.get(codeId);
        if (manager == null) {
            manager = new InterstitialAdManager(codeId);
            managers.put(codeId, manager);
        }
        return manager;
    }

    public InterstitialAdManager(String codeId) {
        this.codeId = codeId;
    }

    /**
     * Reuses a held ad if there is one; otherwise starts a single SDK request. The listener field
     * is replaced before anything else, so an in-flight request reports to the most recent caller.
     */
    public void load(Context context, AdShowCallback listener) {
        this.listener = listener;

        if (!TTAdSdk.isInitSuccess()) {
            if (this.listener != null) {
                this.listener.onLoaded(false);
            }
            if (this.listener != null) {
                this.listener.onClose(false);
            }
            return;
        }

        if (Strings.isNullOrEmpty(codeId)) {
            if (this.listener != null) {
                this.listener.onLoaded(false);
            }
            if (this.listener != null) {
                this.listener.onClose(false);
            }
            return;
        }
        // A held ad that is still not ready is dropped once 60 * 1000 = 60000 ms have passed since
        // its load began, which lets a new request go out. A younger not-ready ad is reported as
        // loaded below but is not shown.
        if (fullScreenAd != null && !fullScreenAd.getMediationManager().isReady()) {
            if (SystemClock.elapsedRealtime() > loadTime + 60 * 1000) {
                fullScreenAd = null;
            }
        }
        if (fullScreenAd != null) {
            if (this.listener != null) {
                this.listener.onLoaded(true);
            }
            // activity is set only through loadWithActivity, and clearAd clears it, so a plain
            // preload just keeps the ad.
            if (activity != null  && fullScreenAd.getMediationManager().isReady()) {
                showAfterLoad(this.listener);
            }
            return;
        }

        // The running request's result goes to the listener stored above; this call triggers no
        // callback of its own.
        if (loading) {
            LogUtils.info("xxq", "插屏正在加载中: ");
            return;
        }

        loading = true;
        // A new session id for each request; it tags every report from this load and from its
        // show.
        sessionId = DeviceUtil.generateUuidString();
        loadTime = SystemClock.elapsedRealtime();
        ecpmTracker = new AdSession();

        // Reset so the close of the next shown ad can reach its callback.
        adClosed = false;

        // 增加广告加载次数
        loadCount.incrementAndGet();
        AppServer.updateAdConfig();

        // The user id is the server uid once logged in, otherwise a device id. ecpmTracker goes to
        // the mediation layer under "ref".
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setUserID(AppServer.hasBaseLogged() ? AppServer.getUid() : DeviceUtil.getUuid2(context))//用户id,required
                .setOrientation(1) // 广告拉取方向
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(false)
                        .setVolume(1.0f)
                        .setBidNotify(true)
                        .setExtraObject("ref", ecpmTracker)
                        .setExtraObject("key_gdt_video_option", VideoAdOptionUtil.getSlotGDTOption())
                        .setExtraObject("key_baidu_request_parameters",
                                VideoAdOptionUtil.getSlotBaiduOption())
                        .build()
                )
                .build();

        // 加载全屏视频广告
        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // Clears the loading flag and the held ad, reports the error, and then sends both
            // failure callbacks in the same order as the early returns in load.
            @Override
            public void onError(int code, String message) {
                InterstitialAdManager manager = InterstitialAdManager.this;
                setLoading(manager, false);
                releaseAd(manager);
                String info = AdInfoUtils.toErrorJson("" + code, Strings.nullToEmpty(message), "Interstitial", codeId);
                reportEvent(manager, "onInterstitialFullLoadFail", "load", ImmutableMap.of("info", info, "session", getSessionId(manager)));

                if (getListener(manager) != null) {
                    getListener(manager).onLoaded(false);
                }
                if (getListener(manager) != null) {
                    getListener(manager).onClose(false);
                }
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            // The ad is stored and the tracker stamped before any listener runs, so a show
            // triggered from onLoaded finds the ad.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                InterstitialAdManager manager = InterstitialAdManager.this;
                setLoading(manager, false);
                manager.fullScreenAd = ad;
                if (manager.ecpmTracker != null) {
                    manager.ecpmTracker.markTime();
                    manager.ecpmTracker.setAd(manager.fullScreenAd);
                }
                if (getListener(manager) != null) {
                    getListener(manager).onLoaded(true);
                }
                // Shows immediately only for loads started through loadWithActivity; startShow
                // still checks isReady.
                if (activity != null) {
                    showWhenReady(manager, getListener(manager));
                }
                MediationAdEcpmInfo ecpmInfo = ad.getMediationManager().getBestEcpm();
                AdInfoUtils.saveAdInfo(ecpmInfo, 3, 1, manager.ecpmTracker);
                String info = AdInfoUtils.toReportJson(ecpmInfo, "Interstitial", manager.codeId);
                reportEvent(manager, "onInterstitialAdLoaded", "load", ImmutableMap.of("info", info, "session", getSessionId(manager)));
            }

            // Only clears the loading flag and reports; it neither stores the ad nor calls the
            // listener.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                InterstitialAdManager manager = InterstitialAdManager.this;
                setLoading(manager, false);
                MediationAdEcpmInfo ecpmInfo = ad.getMediationManager().getBestEcpm();
                String info = AdInfoUtils.toReportJson(ecpmInfo, "Interstitial", manager.codeId);
                reportEvent(manager, "onFullScreenVideoCached", "load", ImmutableMap.of("info", info, "session", getSessionId(manager)));
            }
        });
    }

    /**
     * Null extras are allowed. RewardAdReporter extras are added last, so they win on duplicate
     * keys.
     */
    public final void reportWithExtras(String event, String stage, Map<String, String> extras) {
        HashMap<String, String> extra = new HashMap<>();
        if (extras != null) {
            extra.putAll(extras);
        }
        extra.putAll(RewardAdReporter.getExtras());
        Reporter.report("DialogAdManagerV2", adPosition, 0, 0, event, stage, extra);
    }

    /**
     * Only drops references. destroyAd calls the mediation destroy before clearing.
     */
    public final void clearAd() {
        activity = null;
        fullScreenAd = null;
    }

    /**
     * Set when a show task starts and cleared when its last ad shows or closes. While it is set,
     * show answers onClose(false).
     */
    public static boolean dialogTaskRunning = false;

    public static void preload(Context context, String codeId) {
        preloadWithCallback(context, codeId, null);
    }

    /**
     * The callback gets false for an empty code id or a backgrounded app; otherwise it gets load's
     * onLoaded result. If a load is already running, this callback replaces the earlier listener.
     */
    public static void preloadWithCallback(Context context, String codeId, ResultCallback<Boolean> callback) {
        if (Strings.isNullOrEmpty(codeId)) {
            if (callback != null)
                callback.onResult(false);
            return;
        }

        if (!Application.get().appIsForeground) {
            Reporter.report("DialogAdManagerV2", "", 0, 0, "appIsBackground", "preload", null);
            LogUtils.info("xxq", "preload: 当前app 在后台，不预加载插屏 ");
            if (callback != null)
                callback.onResult(false);
            return;
        }

        InterstitialAdManager manager = getOrCreateManager(codeId);
        manager.load(
                context,
                new AdShowCallback() {
                    @Override
                    public void onLoaded(boolean success) {
                        if (callback != null)
                            callback.onResult(success);
                    }

                    @Override
                    public void onShowInfo(String info) {

                    }

                    @Override
                    public void onClose(boolean success) {

                    }

                });
    }

    public static void showDefault(Activity activity, String adPosition, String codeId) {
        showWithListener(activity, adPosition, codeId, null);
    }

    public static void showWithListener(Activity activity, String adPosition, String codeId, AdShowCallback listener) {
        show(activity, 1, adPosition, codeId, "", "", listener);
    }

    /**
     * 展示多个广告
     *
     * @param allShowTime 至少展示一个
     */
    public static void show(
            Activity activity,
            int allShowTime,
            String adPosition,
            String codeId,
            String from, String eventId,
            AdShowCallback listener) {
        // Checks run in order: SDK ready, code id, foreground, no running task. Each rejection
        // sends onClose(false); only the first two also close the ad container.
        if (!TTAdSdk.isSdkReady()) {
            LogUtils.info("xxq", "show: sdk 还没有初始化成功");
            if (listener != null) {
                listener.onClose(false);
            }
            closeAdActivities();
            return;
        }

        if (Strings.isNullOrEmpty(codeId)) {
            if (listener != null) {
                listener.onClose(false);
            }
            closeAdActivities();
            return;
        }

        if (!Application.get().appIsForeground) {
            Reporter.report("DialogAdManagerV2", "", 0, 0, "appIsBackground", "show", ImmutableMap.of("from", Strings.nullToEmpty(from), "eventId", Strings.nullToEmpty(eventId)));
            LogUtils.info("xxq", "preload: 当前app 在后台，不展示插屏 ");
            if (listener != null) {
                listener.onClose(false);
            }
            return;
        }

        if (dialogTaskRunning) {
            LogUtils.info("xxq", "DialogAdManagerV2 show: 上一个插屏任务正在执行 from = " + from);
            if (listener != null) {
                listener.onClose(false);
            }
            Reporter.report("DialogAdManagerV2", "", 0, 0, "lastAdTaskRunning", "show", ImmutableMap.of("from", Strings.nullToEmpty(from), "eventId", Strings.nullToEmpty(eventId)));
            return;
        }

        LogUtils.info("xxq", "show: 显示多个插屏  " + allShowTime);
        // Set before any ad loads; the step callbacks in showAdStep clear it.
        dialogTaskRunning = true;

        // A single ad ignores dialogAdShowStyle. Style 0 chains ads through auto-close timers, and
        // style 1 spaces them with showIntervalAd. In style 0 an allShowTime of 0 or less still
        // shows one ad, since the first onShow already has currentShowTime >= allShowTime.
        if (allShowTime == 1) {
            showAdStep(activity, false, 1, allShowTime, adPosition, codeId, listener);
        } else {
            int dialogAdShowStyle = AppServer.getConfig(activity).dialogAdShowStyle;
            switch (dialogAdShowStyle) {
                case 0:
                    showAdStep(activity, true, 1, allShowTime, adPosition, codeId, listener);
                    break;
                case 1:
                    showIntervalAd(activity, allShowTime, adPosition, codeId, listener);
                    break;
                default:
                    dialogTaskRunning = false;
                    if (listener != null) {
                        listener.onClose(false);
                    }
            }
        }
    }

    /**
     * Loads or reuses the ad for codeId and shows it; currentShowTime counts from 1. With
     * autoClose, onClose starts step currentShowTime + 1. Without it, showIntervalAd's timer
     * starts the next step.
     */
    public static void showAdStep(
            Activity activity,
            boolean autoClose,
            int currentShowTime,
            int allShowTime,
            String adPosition,
            String codeId,
            AdShowCallback listener) {

        LogUtils.info("xxq", "showNext: currentTime = " + currentShowTime + " allShowTime = " + allShowTime);
        InterstitialAdManager manager = getOrCreateManager(codeId);
        manager.adPosition = adPosition;

        manager.loadWithActivity(
                activity,
                new AdShowCallback() {
                    @Override
                    public void onLoaded(boolean b) {

                    }

                    @Override
                    public void onShowInfo(String info) {

                    }

                    @Override
                    public void onShow(String info, String sessionId) {
                        Reporter.report("DialogAdManagerV2", "", 0, 0, "onShow", "multipleShow", ImmutableMap.of("info", info, "guid", Strings.nullToEmpty(sessionId), "currentShowTime", currentShowTime + "", "allShowTime", allShowTime + ""));
                        LogUtils.info("xxq", "插屏 onShow: 展示 = " + currentShowTime + " allShowTime = " + allShowTime);
                        // Only the first ad's info goes to the caller's onShowInfo.
                        if (currentShowTime == 1 && listener != null) {
                            listener.onShowInfo(info);
                        }

                        // The task ends when its last ad is shown, not when it is closed, so a new
                        // task can start while that ad is still on screen.
                        if (currentShowTime >= allShowTime) {
                            dialogTaskRunning = false;
                            return;
                        }

                        // 插屏加载成功消费掉，保证后面的插屏都是实时，不依赖后台的预加载
                        if (getManagers() != null)
                            getManagers().remove(codeId);
                        // Builds the replacement manager under the same code id, so the next
                        // step's lookup finds this request. It is skipped while the app is in the
                        // background.
                        preload(activity, codeId);

                        if (!autoClose) {
                            LogUtils.info("xxq", "onShow: 这里是不需要自动倒计时");
                            return;
                        }

                        // Runs this step's own onClose(false) after intstCloseTime ms, which
                        // advances to the next ad. In the background it does nothing, and the
                        // chain continues only when the ad itself is closed.
                        delayedCloseTask = () -> {
                            LogUtils.info("xxq", "onShow: 时间到了，代码关闭,准备展示 " + (currentShowTime + 1));
                            boolean appInForeground = Application.get().appIsForeground;
                            if (!appInForeground) {
                                LogUtils.info("xxq", "onShow: 应用在后台了");
                            } else {
                                onClose(false);
                            }
                        };

                        long intstCloseTime = AppServer.getConfig(activity).intstCloseTime;
                        MainHandler.getInstance().postDelayed(delayedCloseTask, intstCloseTime);
                    }

                    @Override
                    public void onClose(boolean fromAd) {
                        LogUtils.info("xxq", "onClose: fromAd = " + fromAd);
                        Reporter.report("DialogAdManagerV2", "", 0, 0, "onClose", "multipleClose", ImmutableMap.of("currentShowTime", currentShowTime + "", "allShowTime", allShowTime + ""));
                        // Stops the auto-close so this step cannot deliver a second onClose.
                        if (autoClose && delayedCloseTask != null) {
                            MainHandler.getInstance().removeCallbacks(delayedCloseTask);
                            delayedCloseTask = null;
                        }

                        // 未到最后一次
                        if (currentShowTime < allShowTime) {
                            // The entry was removed and recreated in onShow, so this manager is
                            // the one holding the fresh preload.
                            InterstitialAdManager manager = getManager(codeId);
                            boolean ready = manager.fullScreenAd != null
                                    && manager.fullScreenAd.getMediationManager() != null
                                    && manager.fullScreenAd.getMediationManager().isReady();


                            LogUtils.info("xxq", "onClose: 下一个广告是否准备好 = " + ready);
                            // Only a user close with nothing ready closes the container; an
                            // auto-close leaves it open for the next ad.
                            if (!ready && fromAd) {
                                LogUtils.info("xxq", "onClose: 用户手动关闭广告，下一个广告还没有准备好，先关闭广告容器");
                                closeAdContainer();
                            }

                            // Without autoClose the next step comes from showIntervalAd's timer
                            // instead.
                            if (autoClose) {
                                LogUtils.info("xxq", "onClose :展示下一个插屏 " + (currentShowTime + 1));
                                showNextAd(activity, autoClose, currentShowTime + 1, allShowTime, adPosition, codeId, listener);
                            }
                        } else {
                            // Last step: the caller's listener receives the close result.
                            dialogTaskRunning = false;
                            if (listener != null) {
                                listener.onClose(fromAd);
                            }
                            closeAdContainer();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        // A click cancels the auto-close, so this step then ends only when the ad
                        // is closed.
                        if (autoClose && delayedCloseTask != null) {
                            MainHandler.getInstance().removeCallbacks(delayedCloseTask);
                            delayedCloseTask = null;
                        }
                    }
                });

    }

    public static String getSessionId(InterstitialAdManager manager) {
        return manager.sessionId;
    }

    public static AdShowCallback getListener(InterstitialAdManager manager) {
        return manager.listener;
    }

    public static long getLoadTime(InterstitialAdManager manager) {
        return manager.loadTime;
    }

    public static void setLoading(InterstitialAdManager manager, boolean loading) {
        manager.loading = loading;
    }

    public static void reportEvent(InterstitialAdManager manager, String event, String stage, Map<String, String> extras) {
        manager.reportWithExtras(event, stage, extras);
    }

    public static void releaseAd(InterstitialAdManager manager) {
        manager.clearAd();
    }

    public static void showWhenReady(InterstitialAdManager manager, AdShowCallback listener) {
        manager.showAfterLoad(listener);
    }

    public static Map<String, InterstitialAdManager> getManagers() {
        return managers;
    }

    public static Runnable getDelayedCloseTask() {
        return delayedCloseTask;
    }

    public static boolean isAdClosed() {
        return adClosed;
    }

    public static void setDialogTaskRunning(boolean running) {
        dialogTaskRunning = running;
    }

    public static void setDelayedCloseTask(Runnable task) {
        delayedCloseTask = task;
    }

    public static void setAdClosed(boolean closed) {
        adClosed = closed;
    }

    public static void setCallbackRef(WeakReference<AdShowCallback> ref) {
        callbackRef = ref;
    }

    public static void closeAdContainer() {
        closeAdActivities();
    }

    public static InterstitialAdManager getManager(String codeId) {
        return getOrCreateManager(codeId);
    }

    public static void showNextAd(
            Activity activity, boolean autoClose,
            int currentTime, int allShowTime,
            String adPosition, String codeId,
            AdShowCallback listener) {
        showAdStep(activity, autoClose, currentTime, allShowTime, adPosition, codeId, listener);
    }

    /**
     * Does nothing for an unknown code id. The manager stays in the map, holding no ad.
     */
    public static void destroyAd(String codeId) {
        if (managers == null) return;
        InterstitialAdManager manager = managers.get(codeId);
        if (manager == null) return;

        if (manager.fullScreenAd != null
                && manager.fullScreenAd.getMediationManager() != null) {
            manager.fullScreenAd.getMediationManager().destroy();
        }
        manager.clearAd();
    }

    /**
     * Finishes every tracked activity above the first DetailContentActivity, then the container
     * itself. Does nothing when no container is tracked.
     */
    public static void closeAdActivities() {
        Class<DetailContentActivity> cls = DetailContentActivity.class;
        Activity activity = ActivityTracker.getInstance().findActivity(cls);
        if (activity == null) return;

        List<Activity> activities = ActivityTracker.getInstance().getActivitiesAbove(activity);

        if (activities != null && !activities.isEmpty()) {
            for (Activity a : activities) {
                LogUtils.info("xxq", "closeAdActivity: " + a.getClass().getName());
                a.finish();
                ActivityTracker.getInstance().removeActivity(a);
            }
        }

        LogUtils.info("xxq", "closeAdActivity: 最后关闭  " + activity.getClass().getName());
        activity.finish();
        ActivityTracker.getInstance().removeActivity(activity);
    }

    /**
     * Back-press path: sends onClose(false) once unless the ad has already closed, then closes the
     * container. With no stored callback it returns before closing anything.
     */
    public static void dismissOnBack() {
        if (callbackRef == null) return;
        AdShowCallback listener = callbackRef.get();
        if (listener != null && !adClosed) {
            listener.onClose(false);
            adClosed = true;
        }
        closeAdActivities();
        callbackRef = null;
    }

    /**
     * Creates the manager if needed; returns 0 when no ad is held.
     */
    public static float getEcpm(String codeId) {
        InterstitialAdManager mInterstitialAdManager = getOrCreateManager(codeId);
        return mInterstitialAdManager.getBestEcpm3();
    }

    /**
     * Setting activity first makes load show the ad as soon as it is ready.
     */
    public void loadWithActivity(
            Activity activity, AdShowCallback listener) {
        if (Strings.isNullOrEmpty(codeId)) {
            if (listener != null) {
                listener.onClose(false);
            }
            return;
        }
        this.activity = activity;
        load(activity, listener);
    }

    /**
     * Shows in a container already in the stack, or launches one and waits until it is the top
     * activity.
     */
    public final void showAfterLoad(AdShowCallback listener) {
        if (this.activity instanceof DetailContentActivity) {
            LogUtils.info("xxq", "showAd: showAfterLoad  就是广告容器");
            DetailContentActivity taskPointAdActivity = (DetailContentActivity) this.activity;
            startShow(taskPointAdActivity, listener);
        } else {
            Activity taskPointAdActivity = ActivityTracker.getInstance().findActivity(DetailContentActivity.class);
            boolean has = taskPointAdActivity != null;
            LogUtils.info("xxq", "showAd: 栈内是否有广告容器 = " + has);
            if (has) {
                startShow((DetailContentActivity) taskPointAdActivity, listener);
            } else {
                Intent intent = new Intent(this.activity, DetailContentActivity.class);
                this.activity.startActivity(intent);

                if (this.countdownTimer != null) {
                    this.countdownTimer.cancel();
                }

                // Any earlier watcher is cancelled first. The callback keeps checking the top
                // activity, and once the container is on top it stops the timer and shows.
                this.countdownTimer = new MillisCountdown(countdownFinished -> onCountdownFinished(listener, countdownFinished));
                this.countdownTimer.start(3000L, 100L);
            }
        }
    }

    public final void onCountdownFinished(AdShowCallback listener, Long millis) {
        Activity top = ActivityTracker.getInstance().getTopActivity();
        if (top instanceof DetailContentActivity) {
            LogUtils.info("xxq", "onCountDown: 广告页面生成");
            this.countdownTimer.cancel();
            DetailContentActivity taskPointAdActivity = (DetailContentActivity) top;
            startShow(taskPointAdActivity, listener);
        }
    }

    /**
     * Shows on the current top activity, not on the argument. A missing or not-ready ad is skipped
     * without any callback. After showing, the ad and activity are released so the next load
     * requests a new ad; the interaction listener keeps its own reference.
     */
    public final void startShow(DetailContentActivity taskPointAdActivity, AdShowCallback listener) {
        Activity top = ActivityTracker.getInstance().getTopActivity();
        LogUtils.info("xxq", "startShow: topActivity = " + (top == null ? "null" : top.getClass().getName()));
        if (fullScreenAd != null && fullScreenAd.getMediationManager().isReady()) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(createInteractionListener(fullScreenAd, listener));
            fullScreenAd.showFullScreenVideoAd(top);
            clearAd();
        }
    }

    /**
     * Shows an ad every intstCloseTime ms, without auto-close. A second call returns with no
     * callback while a task is running. The 50000 ms total bounds the run: at 10000 ms intervals,
     * 6 ticks fit (at 0 to 50000 ms).
     */
    public static void showIntervalAd(Activity activity, int allShowTime, String adPosition, String codeId, AdShowCallback listener) {
        if (intervalTimer != null) {
            LogUtils.info("xxq", "intervalShowAd: 有任务正在进行");
            return;
        }

        long intstCloseTime = AppServer.getConfig(activity).intstCloseTime;
        LogUtils.info("xxq", "intervalShowAd: 间隔展示广告 intstCloseTime = " + intstCloseTime);

        // An array so the lambda can increment it.
        int[] shownTime = {0}; // 当前展示次数
        intervalTimer = new MillisCountdown(countdownFinished -> {
            if (shownTime[0] < allShowTime) {
                showAdStep(activity, false, ++shownTime[0], allShowTime, adPosition, codeId, listener);
            }

            // Checked after the show so the timer stops on the tick that shows the last ad. A
            // countdown that reaches 0 first also ends the task, though its last ads are not shown.
            if (shownTime[0] >= allShowTime || countdownFinished == 0) {
                LogUtils.info("xxq", "onResult: 任务结束");
                if (shownTime[0] < allShowTime) {
                    dialogTaskRunning = false;
                }
                intervalTimer.cancel();
                intervalTimer = null;
            }
        });

        intervalTimer.start(50000L, intstCloseTime);
    }

    /**
     * Returns 0 when there is no ad, no eCPM info, or text that is empty or unparsable.
     */
    public float getBestEcpm3() {
        if (fullScreenAd == null) {
            return 0;
        }
        MediationAdEcpmInfo ecpmInfo = fullScreenAd.getMediationManager().getBestEcpm();
        if (ecpmInfo == null)
            return 0;

        try {
            return Float.parseFloat(!TextUtils.isEmpty(ecpmInfo.getEcpm()) ? ecpmInfo.getEcpm() : "0");
        } catch (NumberFormatException exception) {
            return 0f;
        }
    }

    public final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener createInteractionListener(TTFullScreenVideoAd ad, AdShowCallback listener) {
        return new FullScreenAdListener(this, ad,listener);
    }
}
