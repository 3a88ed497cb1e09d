/*
 * Process-wide Android application object that prepares shared state in onCreate: MMKV storage, a
 * cold-start counter, networking, silenced logging and toasts. In the main process it also
 * registers the lifecycle observers. Third-party SDKs start through initSDKs only once the stored
 * privacyAgreed flag is nonzero. Process ON_START/ON_STOP events report foreground and background
 * and post AppStateEvent. Activity callbacks count started activities, time the resumes of
 * non-BaseActivity screens, and decide when a PlaceholderBase event is posted after a return from
 * background. Each init method guards itself with a boolean, so a repeated call does nothing.
 * Static helpers drive the install-unknown-apps permission flow, and addAdCloseView overlays a
 * force-close button on ad activities according to server config.
 */
package com.obbevel.mygold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.baidu.mobads.sdk.api.MobRewardVideoActivity;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.google.common.base.Strings;
import com.kwad.sdk.api.proxy.app.FeedDownloadActivity;
import com.kwad.sdk.api.proxy.app.KsRewardVideoActivity;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.ad.InterstitialAdManager;
import com.obbevel.mygold.ad.MRewardAdV2;
import com.obbevel.mygold.buy.DepthLinkActivity;
import com.obbevel.mygold.event.AppStateEvent;
import com.obbevel.mygold.service.AdCloseConfig;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.ActivityLifecycleLogger;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.MmkvMigrator;
import com.obbevel.mygold.utils.OaidHelper;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.WindowUtils;
import com.obbevel.mygold.utils.ZeroLengthCounter;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.export.external.TbsCoreSettings;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.utils.TbsLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.track.TrackerCallback;
import app.track.AppConfig;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;

import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import org.json.JSONObject;

import app.ads.AccessibilityHelper;
import app.ads.AdSdkManager;

import ocr.ScreenTextUtil;
import ocr.ViewCollector;

import com.hjq.toast.Toaster;

import handler.MainHandler;

public class Application extends MultiDexApplication implements LifecycleObserver {

    /**
     * Guard flags for the matching init methods; each is set to true before the SDK call, so a
     * failed start is never retried.
     */
    private boolean buglyInited;
    private boolean x5Inited;
    public boolean ttliveInited;
    public boolean aliDeviceInit;
    /**
     * Toggled by disableSplashAd/resumeSplashAd and read only when the first activity starts again
     * after a background period.
     */
    private boolean splashAdDisabled;
    /**
     * Weak reference to the most recently started activity, so this long-lived object does not
     * keep a finished activity in memory.
     */
    private WeakReference<Activity> currentActivityRef;
    public boolean appIsForeground;
    /**
     * Assigned at the top of onCreate; get() and every static helper that calls get() see null
     * before that.
     */
    private static Application app;
    /**
     * Set when a DepthLinkActivity is created; it suppresses the next splash event and is cleared
     * only when MainActivityV2 is the first activity started after a background period.
     */
    private boolean fromDepthLink;
    /**
     * Resume timestamps (elapsedRealtime) keyed by activity hashCode, created lazily on the first
     * non-BaseActivity resume and pruned on destroy.
     */
    private HashMap<Integer, Long> activityResumeTimes;
    /**
     * Count of started-but-not-stopped activities. -1 means no activity has started yet, which
     * hasAliveActivity treats as alive.
     */
    private static int aliveActivityCount = -1;
    /**
     * Wall-clock millis at the moment the started-activity count last fell to zero.
     */
    private static long lastBackgroundTime;
    /**
     * Incremented each time the started-activity count falls to zero; nonzero means the app has
     * gone to background at least once in this process.
     */
    private static int beForegroundTimes;
    /**
     * elapsedRealtime at the last ON_START, used to compute the foreground duration reported on
     * ON_STOP.
     */
    private long foregroundTime;

    /**
     * False only when the count is exactly zero. For example, -1 before any start (which includes
     * onCreate) gives true, 2 gives true, and 0 after the last stop gives false.
     */
    public static boolean hasAliveActivity() {
        return aliveActivityCount != 0;
    }

    public static Application get() {
        return app;
    }

    public static int getBeForegroundTimes() {
        return beForegroundTimes;
    }

    public Application() {
        super();
        buglyInited = false;
        x5Inited = false;
        ttliveInited = false;
        aliDeviceInit = false;
        splashAdDisabled = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appIsForeground = true;
        // Set before any other step so that static helpers and SDK callbacks reached from onCreate
        // can use get().
        app = this;
        LogUtils.info("xxq", "onCreate: 当前进程 = " + Application.getCurrentProcessName());
        AppServer.setApp(this);
        // Resets the baseline for ElapsedTimer.getElapsed(), the value attached to every Reporter
        // event below.
        ElapsedTimer.reset();
        // MMKV must be initialized before the migration and before any defaultMMKV call below.
        MMKV.initialize(this);
        MmkvMigrator.migrateSharedPrefs(this);
        DeviceUtil.getUuid(this);
        DeviceUtil.getUuid2(this);

        // Read-increment-write of the launch counter, e.g. stored 4 becomes 5. It runs in every
        // process that creates this object, not just the main one, and initBugly later attaches it
        // to crash reports as startNum.
        int coldStart = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeInt("key_cold_start", 0) + 1;
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("key_cold_start", coldStart);

        HttpClientFactory.initNetwork(this);

        // From Android P a WebView data directory cannot be shared between processes, so each
        // secondary process gets its own suffix; this has to happen before that process uses any
        // WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!isMainProcess()) {
                WebView.setDataDirectorySuffix(Application.getCurrentProcessName());
            }
        }
        PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .tag("MyGold")
                .build();
        Logger.clearLogAdapters();
        // isLoggable always returns false, so Logger calls in this app produce no output while
        // still going through the configured format.
        Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter(config) {
            @Override
            public boolean isLoggable(int logLevel, @Nullable String data) {
                return false;
            }
        });
        // Only pre-initialises analytics with the channel here; the full UMConfigure.init happens
        // later in initUmeng.
        UMConfigure.preInit(getApplicationContext(), null, DeviceUtil.getChannel(this));
        UMConfigure.setLogEnabled(false);
        // Lifecycle tracking is registered only in the main process; elsewhere aliveActivityCount
        // stays at -1 and no foreground/background events are posted.
        if (isMainProcess()) {
            registerActivityLifecycleCallbacks(new ActivityLifecycleLogger(this));
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            registerActivityCallbacks();
            ViewCollector.init(this);
        }
        Toaster.init(this);
        Toaster.setStrategy(new ZeroLengthCounter());
        // Until privacy has been agreed (stored value 0), onCreate returns here and skips the
        // create report, config loading and every SDK init.
        int privacyAgreed = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0);
        if (privacyAgreed == 0) {
            return;
        }
        Reporter.report(this.getClass().getSimpleName(), "", 0, ElapsedTimer.getElapsed(), "create", "", null);
        // The server config is requested before initSDKs, whose ad setup reads values from
        // AppServer.getConfig.
        AppServer.initConfig();
        initSDKs();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        appIsForeground = false;
        String pageName = ActivityTracker.getInstance().getTopPageName();
        EventBus.getDefault().post(new AppStateEvent(true));
        Reporter.recordWithDuration(this.getClass().getSimpleName(), pageName,0, ElapsedTimer.getElapsed(), "onBackground", "", SystemClock.elapsedRealtime() - foregroundTime, null);
        Reporter.flush();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        appIsForeground = true;
        foregroundTime = SystemClock.elapsedRealtime();
        EventBus.getDefault().post(new AppStateEvent(false));
        Reporter.report(this.getClass().getSimpleName(), ActivityTracker.getInstance().getTopPageName(), 0, ElapsedTimer.getElapsed(), "onForeground", "", null);
    }

    /**
     * Called from onCreate in the main process. It wires per-activity tracking that drives
     * aliveActivityCount, beForegroundTimes, lastBackgroundTime and the splash event.
     */
    public final void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A deep-link entry marks the app foreground and sets fromDepthLink; every other
                // activity gets the accessibility delegate on its decor view.
                if (activity instanceof DepthLinkActivity) {
                    fromDepthLink = true;
                    appIsForeground = true;
                } else {
                    AccessibilityHelper.installDelegate(activity.getWindow().getDecorView());
                }
                LogUtils.info("xxq", "onActivityCreated: activity = " + activity.getClass().getName());
                if (activity instanceof Stub_Standard_Portrait_Activity) {
                    //穿山甲广告页面设置半透明黑色背景
                    activity.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.black_40)));
                }
                // The keyboard listener is only for activities outside BaseActivity;
                // onActivityDestroyed removes it under the same test, so adds and removes stay
                // paired.
                if (!(activity instanceof BaseActivity)) {
                    ScreenTextUtil.addKeyboardListener(activity);
                }
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Drops the resume timestamp so the map does not grow with destroyed activities;
                // entries are keyed by hashCode, not by the activity itself.
                if (activityResumeTimes != null && activityResumeTimes.containsKey(activity.hashCode())) {
                    activityResumeTimes.remove(activity.hashCode());
                }
                if (!(activity instanceof BaseActivity)) {
                    ScreenTextUtil.removeKeyboardListener(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                String pageName = activity.getClass().getName();
                // The pause duration is only recorded for non-BaseActivity screens. It is 0 when
                // no resume was stored; for example, resumed at 10,000 ms and paused at 13,500 ms
                // gives 3,500.
                if (!(activity instanceof BaseActivity)) {
                    long duration = 0;
                    if (activityResumeTimes != null && activityResumeTimes.containsKey(activity.hashCode())) {
                        duration = SystemClock.elapsedRealtime() - ((Long) activityResumeTimes.get(activity.hashCode())).longValue();
                    }
                    Reporter.recordWithDuration(pageName,  "",0, ElapsedTimer.getElapsed(), "pause", "", duration, null);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (!(activity instanceof BaseActivity)) {
                    if (activityResumeTimes == null) {
                        activityResumeTimes = new HashMap<>();
                    }
                    activityResumeTimes.put(activity.hashCode(), SystemClock.elapsedRealtime());
                    // The config is read on every resume, so a changed hideNavigationBar takes
                    // effect at the next resume.
                    if (AppServer.getConfig(activity).hideNavigationBar) {
                        //隐藏底部系统导航栏
                        WindowUtils.setNavigationBarVisible(activity, false);
                    }

                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                Logger.i("onActivityStarted " + activity.getClass().getName());
                // The reference is updated on start, not resume, and is never cleared on stop, so
                // getCurrentActivity may return a stopped activity.
                currentActivityRef = new WeakReference<>(activity);
                // The -1 sentinel jumps straight to 1. Afterwards it counts normally: 1 -> 2 for a
                // second started activity.
                if (aliveActivityCount == -1) {
                    aliveActivityCount = 1;
                } else {
                    aliveActivityCount = aliveActivityCount + 1;
                }
                // Only the transition to one started activity matters: the first ever start, or a
                // return from zero after background.
                if (aliveActivityCount == 1) {
                    // beForegroundTimes == 0 means this is the initial launch, so a cold start
                    // never posts the splash event here.
                    boolean isActive = (beForegroundTimes != 0);
                    if (isActive && activity instanceof MainActivityV2) {
                        // The default gap is 180000 ms (three minutes). A positive
                        // splashIntervalTime is in seconds, e.g. 60 gives 60000 ms.
                        long delay = 180000;
                        if (AppServer.getConfig(app).splashIntervalTime > 0) {
                            delay = AppServer.getConfig(app).splashIntervalTime * 1000;
                        }
                        // The splash event is posted only if splash is not disabled, the
                        // background gap exceeds the delay, SplashActivity has an ad config, and
                        // the return did not come through a deep link.
                        if (!splashAdDisabled && System.currentTimeMillis() > lastBackgroundTime + delay && SplashActivity.hasAdConfig(Application.this) && !fromDepthLink) {
                            EventBus.getDefault().post(new PlaceholderBase());
                        }
                        // Cleared here whether or not the event was posted, so a deep link
                        // suppresses only one return.
                        fromDepthLink = false;
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When the count reaches zero, the background timestamp used by the splash delay
                // check is recorded and the background counter is bumped.
                aliveActivityCount = aliveActivityCount - 1;
                if (aliveActivityCount == 0) {
                    beForegroundTimes = beForegroundTimes + 1;
                    lastBackgroundTime = System.currentTimeMillis();
                    Logger.d("beForegroundTimes " + beForegroundTimes);
                }
            }
        });
    }

    public void initSDKs() {
        // During onCreate no activity has started, so the -1 sentinel makes this true; an explicit
        // call later while every activity is stopped returns early.
        boolean visible = hasAliveActivity();
        //app 在后台时不初始化广告sdk
        LogUtils.info("xxq", "initSDKs: visible = " + visible);
        if (!visible) {
            return;
        }
        LogUtils.info("xxq", "initSDKs: 开始执行");
        // The OAID certificate setup, crash reporting and analytics run in every process that
        // reaches this point; the ad, AppLog and WeChat steps below are main-process only.
        OaidHelper.initCert(this);
        initBugly();
        initUmeng();
        if (isMainProcess()) {
            //仅在主进程初始化广告sdk
            AdSdkManager.init(getApplicationContext());
            // When ADB is enabled the additional ad SDK settings are skipped; AdSdkManager has
            // already been initialised above.
            if (!DeviceUtil.isAdbEnabled()) {
                initOtherAdSdk();
            } else {
                LogUtils.info("xxq", "initSDKs: 当前是debug模式，不初始化其他广告sdk");
            }
            initAppLog();
            initWx();
        }
    }

    public void disableSplashAd() {
        splashAdDisabled = true;
    }

    public void resumeSplashAd() {
        splashAdDisabled = false;
    }

    public boolean isDisableSplashAd() {
        return splashAdDisabled;
    }

    /**
     * Treats an unknown process name as the main process. Otherwise the process counts as main
     * only when its name equals the package name; for example, "pkg:remote" is not main.
     */
    public boolean isMainProcess() {
        String processName = Application.getCurrentProcessName();
        if (Strings.isNullOrEmpty(processName)) {
            return true;
        }
        String packageName = getApplicationInfo().packageName;
        return packageName.equals(processName);
    }

    private boolean appLogInited;

    /**
     * The flag is set before the SDK calls, so a second call never re-runs them even if the first
     * one failed.
     */
    public final void initAppLog() {
        if (appLogInited) {
            return;
        }
        appLogInited = true;
        AppConfig config = new AppConfig("YOUR_APPLOG_APP_ID", DeviceUtil.getChannel(this));
        config.setResourceType(0);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(false);
        config.setLogEnable(false);
        AppLog.setEncryptAndCompress(true);
        config.setEnablePlay(true);
        BDConvert.getInstance().init(this, AppLog.getInstance());
        // When a top activity is known it is passed to AppLog.init; otherwise only the application
        // context is used.
        Activity currentActivity = ActivityTracker.getInstance().getTopActivity();
        if (currentActivity == null) {
            AppLog.init(this, config);
        } else {
            AppLog.init(this, config, currentActivity);
        }
        TrackerCallback trackerCallback = new TrackerCallback() {
            @Override
            public void onDeepLink(String did, String iid, String ssid) {

            }

            @Override
            public void onHeaderUpdate(String vids, String extVids) {

            }
            @Override
            public void onPrivacyChange(boolean changed, JSONObject remoteConfig) {

            }
            @Override
            public void onSend(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid) {

            }

            @Override
            public void onSendResult(boolean changed, JSONObject abConfig) {

            }
        };
        AppLog.addDataObserver(trackerCallback);
    }

    /**
     * Any exception from init is swallowed and, with the flag already set, not retried.
     */
    public void initUmeng() {
        if (umengInited) {
            return;
        }
        umengInited = true;
        try {
            UMConfigure.init(this, null, DeviceUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        } catch (Exception e) {
        }
    }

    /**
     * The crash callback attaches a platform code, the stored cold-start count and uuid2 to each
     * crash report under the keys shown.
     */
    public void initBugly() {
        if (buglyInited) {
            return;
        }
        buglyInited = true;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("videoContent", "" + DeviceUtil.getPlatformCode(Application.this.getApplicationContext()));
                map.put("startNum", "" + MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeInt("key_cold_start", 0));
                map.put("uuid2", DeviceUtil.getUuid2(Application.this));
                return map;
            }
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                           String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * Sets library-wide dialog style defaults. Its lifecycle listener installs the accessibility
     * delegate on each dialog's view when the dialog is created.
     */
    public void initDialog() {
        com.kongzue.dialog.util.DialogSettings.style = com.kongzue.dialog.util.DialogSettings.STYLE.STYLE_IOS;
        com.kongzue.dialog.util.DialogSettings.isUseBlur = false;
        com.kongzue.dialog.util.DialogSettings.blurAlpha = 255;
        com.kongzue.dialog.util.DialogSettings.dialogLifeCycleListener = new com.kongzue.dialog.interfaces.DialogLifeCycleListener() {
            @Override
            public void onCreate(com.kongzue.dialog.util.BaseDialog dialog) {
                AccessibilityHelper.installDelegate(dialog.dialog.get().getView());
            }
            @Override
            public void onShow(com.kongzue.dialog.util.BaseDialog dialog) {

            }
            @Override
            public void onDismiss(com.kongzue.dialog.util.BaseDialog dialog) {

            }
        };
    }

    public void initX5() {
        if (x5Inited) {
            return;
        }
        x5Inited = true;
        // 在调用TBS初始化、创建WebView之前进行如下配置
        HashMap<String, Object> map = new HashMap<>();
        // Both loader options go into the settings map that QbSdk.initTbsSettings applies before
        // initX5Environment.
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true);
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, true);
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initTbsSettings(map);
        TbsLog.initIfNeed(this);
        // The two callbacks report core and view init completion; onViewInitFinished also reports
        // whether the X5 core is in use, as "res".
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtils.info("xxq", "x5 onCoreInitFinished: ");
                Reporter.report("Application", "", 0, ElapsedTimer.getElapsed(), "onCoreInitFinished", "QbSdk", null);
            }
            /**
             * 内核初始化后的回调
             */
            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtils.info("xxq", "onViewInitFinished: x5 = " + isX5);
                Reporter.report("Application", "", 0, ElapsedTimer.getElapsed(), "onViewInitFinished", "QbSdk", com.google.common.collect.ImmutableMap.of("res", Boolean.toString(isX5)));
            }
        });
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {

            }
            @Override
            public void onInstallFinish(int i) {

            }
            @Override
            public void onDownloadProgress(int i) {

            }
        });
    }

    private boolean umengInited;

    static {
        // Runs when the class loads, before onCreate. The OAID SDK's native part is absent where
        // the app runs on a JVM (Robolectric); its stand-in needs none.
        try {
            System.loadLibrary("msaoaidsec");
        } catch (UnsatisfiedLinkError e) {
            LogUtils.info("xxq", "msaoaidsec not loaded: " + e.getMessage());
        }
    }

    /**
     * App-install-status collection follows the server flag gdtEnableCollectApp, and uuid2 is
     * passed as user_id media data.
     */
    public void initOtherAdSdk() {
        LogUtils.info("xxq", "initOtherAdSdk: ");
        GlobalSetting.setEnableCollectAppInstallStatus(AppServer.getConfig(this).gdtEnableCollectApp);
        GlobalSetting.setMediaExtData(com.google.common.collect.ImmutableMap.of("user_id",DeviceUtil.getUuid2(getApplicationContext())), false);
    }

    /**
     * On P and later this uses the platform static getProcessName. Older versions call
     * ActivityThread.currentProcessName reflectively and return an empty string if that fails.
     */
    public static String getCurrentProcessName() {
        String processName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method currentProcessName = activityThread.getDeclaredMethod("currentProcessName", new Class[0]);
                processName = (String) currentProcessName.invoke((Object) null, new Object[0]);
            } catch (Exception e) {
                //ignore
            }
        }
        return processName;
    }

    /**
     * Returns null if no activity has started or the referenced one has been garbage-collected.
     */
    public Activity getCurrentActivity() {
        if (currentActivityRef == null) {
            return null;
        }
        return currentActivityRef.get();
    }

    public void initAliDevice() {
        initAliDevice(null);
    }

    /**
     * A second call returns at once without ever invoking its callback. Any code other than 10000
     * is reported as a failure and passed on as false.
     */
    public void initAliDevice(ResultCallback<Boolean> callback) {
        if (aliDeviceInit) {
            return;
        }
        aliDeviceInit = true;
        SecurityDevice.getInstance().init(this, "YOUR_SECURITY_DEVICE_APP_KEY", new SecurityInitListener() {
            @Override
            public void onInitFinish(int code) {
                if (10000 != code) {
                    Reporter.report("Application", "", 0, ElapsedTimer.getElapsed(), "onInitFinishFailed", "SecurityDevice", com.google.common.collect.ImmutableMap.of("code", Integer.toString(code), "sdkVersion", SecurityDevice.getInstance().getVersion()));
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    Reporter.report("Application", "", 0, ElapsedTimer.getElapsed(), "onInitFinishOk", "SecurityDevice", com.google.common.collect.ImmutableMap.of("code", Integer.toString(code), "sdkVersion", SecurityDevice.getInstance().getVersion()));
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            }
        });
    }

    /**
     * Any Throwable from creating or registering the API is swallowed; the flag is already set, so
     * there is no retry.
     */
    public void initWx() {
        if (wxInited) {
            return;
        }
        wxInited = true;
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
        } catch (Throwable e) {
        }
    }

    private boolean wxInited;
    public boolean hasInitHomeTaskBroadcastReceiver;

    /**
     * Does nothing below Android O. Otherwise it logs the request, opens the unknown-sources
     * settings after 10 ms if installs are not yet allowed, and checks the outcome 15 s later in
     * every case. It needs get() to be non-null.
     */
    public static void doRequireInstallPermission() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            Reporter.report("", "", 0, ElapsedTimer.getElapsed(), "require", "requireInstallPermission", null);
            final Context context = get().getApplicationContext();
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                MainHandler.getInstance().postDelayed(new Runnable() {
                    public void run() {
                        openUnknownAppSourcesSettings(context);
                    }
                }, 10);
            }
            MainHandler.getInstance().postDelayed(new Runnable() {
                public void run() {
                    reportInstallPermissionResult();
                }
            }, 15000);
        } catch (Exception e) {
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the caller passes the application context rather
     * than an activity.
     */
    public static void openUnknownAppSourcesSettings(Context context) {
        try {
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Reports requireOk or requireFailed based on the permission state at the time it runs,
     * normally 15 s after the request.
     */
    public static void reportInstallPermissionResult() {
        try {
            Context context = get().getApplicationContext();
            boolean canInstall = context.getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                Reporter.report("", "", 0, ElapsedTimer.getElapsed(), "requireOk", "requireInstallPermission", null);
            } else {
                Reporter.report("", "", 0, ElapsedTimer.getElapsed(), "requireFailed", "requireInstallPermission", null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * reqInstallPms caps how many times the user is ever asked. With config 2 and a stored count
     * of 0, the first call stores 1 and asks, the second stores 2 and asks, and the third does
     * nothing. The count is raised before the version check inside doRequireInstallPermission.
     */
    public static void requireInstallPermission(){
        int reqInstallPms = AppServer.getConfig(get().getApplicationContext()).reqInstallPms;
        if (reqInstallPms != 0) {
            int times = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("reqInstallPms", 0);
            if (reqInstallPms > times) {
                MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("reqInstallPms", ++times);
                Application.doRequireInstallPermission();
            }
        }
    }

    /**
     * Rewarded ads use rewardAdCloseCfg. Full-screen ads use drawAdCloseCfg when the code id
     * matches drawFullVideoAdCode, otherwise insertAdCloseCfg. It returns true when the overlay is
     * enabled but there is no top activity or the activity type is unsupported, and false in all
     * other cases.
     */
    public boolean addAdCloseView(String AdType, String CodeId) {
        AdCloseConfig closeConfig = null;
        if (TextUtils.equals(AdType, "RewardVideoAd")) {
            closeConfig = AppServer.getConfig(this).rewardAdCloseCfg;
        } else if (TextUtils.equals(AdType, "FullScreenVideoAd")) {
            if (TextUtils.equals(CodeId, AppServer.getConfig(Application.get()).drawFullVideoAdCode)) {
                closeConfig = AppServer.getConfig(this).drawAdCloseCfg;
            } else {
                closeConfig = AppServer.getConfig(this).insertAdCloseCfg;
            }
        }
        if (closeConfig != null && closeConfig.show ) {
            Activity act = ActivityTracker.getInstance().getTopActivity();
            if (act == null) {
                LogUtils.info("xxq", "addAdCloseView: activity == null");
                return true;
            }
            LogUtils.info("xxq", "addAdCloseView: activity = " + act.getClass().getName());
            boolean portrait = false;
            // The portrait flag only changes the overlay height below; the other listed activity
            // types are accepted at the default height.
            if (act instanceof PortraitADActivity) {
                //优量汇广告
                portrait = true;
            } else if (act instanceof Stub_Standard_Portrait_Activity) {
                //穿山甲广告
            } else if (act instanceof KsRewardVideoActivity) {
                //快手广告
            } else if (act instanceof FeedDownloadActivity) {
                //快手广告
            } else {
                //其他广告sdk启动的广告，不支持添加
                Reporter.report(act.getClass().getName(), "", 0, ElapsedTimer.getElapsed(), "addAdCloseView", "fail", null);
                return true;
            }

            Reporter.report(act.getClass().getName(), "", 0, ElapsedTimer.getElapsed(), "addAdCloseView", "success", null);

            View root = act.getWindow().getDecorView();

            // If the close container view is already in this activity, nothing is added, so
            // repeated calls do not stack overlays.
            View back = act.findViewById(R.id.fl_close_content_tg_ad);
            if (root != null && back == null && root instanceof ViewGroup) {
                LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
                // Inflated without a parent, so the layout params built below take effect when it
                // is added to the decor view.
                View closeView = inflater.inflate(R.layout.rewarded_video_flag, null);
                closeView.findViewById(R.id.force_close_ad).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Reporter.report(Application.this.getClass().getSimpleName(), "", 0, ElapsedTimer.getElapsed(), "ForceCloseAd", act.getClass().getName(), null);
                        try {
                            // Finishes the ad activity, then closes the current reward and
                            // interstitial ads; any exception in this sequence is swallowed.
                            act.finish();
                            MRewardAdV2.closeCurrent();
                            InterstitialAdManager.dismissOnBack();
                        } catch (Exception e) {

                        }
                    }
                });
                // The overlay is 200 dp wide, and its height is 102 dp for portrait ad activities
                // or 62 dp for the others.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dpToPxApp(200), ViewGroup.LayoutParams.WRAP_CONTENT);
                if (portrait || act instanceof MobRewardVideoActivity) {
                    params.height = DisplayUtils.dpToPx(this.getApplicationContext(), 102);
                } else {
                    params.height = DisplayUtils.dpToPx(this.getApplicationContext(), 62);
                }

                int marginLeft = DisplayUtils.pxToDp(this.getApplicationContext(), 0);
                int marginTop = DisplayUtils.pxToDp(this.getApplicationContext(), 0);
                // Pinned to the top-right corner of the decor view.
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(marginLeft, marginTop, 0, 0);
                // Non-empty openTips are shown as HTML in the tips text. Without tips, the red
                // background is hidden and the overlay shrinks to 55 dp wide.
                if (!TextUtils.isEmpty(closeConfig.openTips)) {
                    TextView tips = closeView.findViewById(R.id.force_close_ad_float_tips);
                    if (tips != null) {
                        tips.setText(Html.fromHtml(closeConfig.openTips));
                    }
                } else {
                    //收起提示
                    closeView.findViewById(R.id.ll_red_bg).setVisibility(View.GONE);
                    params.width = DisplayUtils.dpToPx(this.getApplicationContext(), 55);
                }
                ((ViewGroup) root).addView(closeView, params);
            }
        }
        return false;
    }
}
