/*
 * Runs the app's launch screen. After privacy consent is stored in MMKV and the base class's
 * permission step passes, it starts SDK and config loading. It then waits until both the ad SDK
 * and the server config are ready, shows up to two splash ads in sequence, and finally opens
 * MainActivityV2 or just finishes. Readiness can arrive by three routes, all ending in
 * checkNeedShowSplashAd: the direct check in init, the ad SDK callback, or the sticky
 * ConfigGotEvent. The second ad is preloaded while the first is on screen, and boolean fields tie
 * the ad callbacks to the activity lifecycle. A delayed skipSplashTask caps the screen's lifetime
 * until an ad actually shows.
 */
package com.obbevel.mygold;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.pm.ShortcutManagerCompat;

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
import com.obbevel.mygold.ad.InterstitialAdManager;
import com.obbevel.mygold.chat.RewardAdReporter;
import com.obbevel.mygold.drama.SexDramaModel;
import com.obbevel.mygold.event.AppStateEvent;
import com.obbevel.mygold.model.FrontModel;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.shortcut.ShortcutModel;
import com.obbevel.mygold.utils.DialogUtils;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.LoginChecker;
import com.obbevel.mygold.utils.PolicyUrls;
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.WifiInfoHook;
import com.obbevel.mygold.utils.WindowUtils;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import events.ConfigGotEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.kongzue.dialog.v3.CustomDialog;

import app.ads.AdInfoUtils;
import app.ads.AdSdkManager;
import app.ads.AdSession;

import ocr.ScreenTextUtil;

import shortcut.SourceCleaner;

public class SplashActivity extends BaseActivity {
    /**
     * Taken from the "from" intent extra and null when the extra is absent, which is why every
     * report wraps it in Strings.nullToEmpty.
     */
    public String fromSource;
    /**
     * Replaced on each startProgressAnimate call and set to null only when stopProgressAnimate
     * cancels a running animator.
     */
    public ValueAnimator progressAnimator;
    /**
     * JSON of the first ad's show eCPM, written in onSplashAdShow and read later by
     * onFirstFallback, so the fallback report carries the value current when it runs.
     */
    public String adInfo;

    /**
     * When true, goToMain only finishes this activity instead of starting MainActivityV2, so the
     * splash returns to whatever screen launched it.
     */
    public boolean fromMain = false;


    public int loadDelayMs = 1000;
    /**
     * Static, so it outlives this activity instance within the process. requestPermissionThenInit
     * compares it against the current time to skip ads on quick relaunches. Starting at 0 means
     * the first launch in a process always passes the check.
     */
    public static long lastShowTime = 0; // 上次展示闪屏的时间

    public long lastLoadTime = 0;
    /**
     * Last value delivered by the animator, in the range 0 to 600.
     */
    public int progressValue = 0; // 进度

    /**
     * Lets ad callbacks that fire while the app is in the background defer their navigation to
     * onResume instead of acting at once.
     */
    public boolean paused = false; // 是否已暂停
    /**
     * Set when the second ad shows or is clicked, or when the first ad closes in the background
     * and no second ad is configured.
     */
    public boolean skipToMain; // onResume 时直接进入主页
    /**
     * Set on every first-ad close. onResume then retries showSecondSplash, whose
     * secondSplashShowing guard turns a repeat call into a no-op.
     */
    public boolean showSecondOnResume; // onResume 时展示第二个开屏广告
    /**
     * Set by init when config is incomplete and cleared by onConfigGot, so the config-driven
     * continuation runs at most once.
     */
    public boolean pendingConfigInit = false; // 等待config 接口完成
    /**
     * Once set, checkNeedShowSplashAd shows no ad. The dialog's own dismiss callback takes the
     * user to main instead.
     */
    public boolean sexDialogShowing = false; // 性别选择框正在显示
    /**
     * Makes preloadSecondSplashAd issue at most one load per activity instance, since this file
     * never clears it.
     */
    public boolean secondAdPreloaded = false;

    /**
     * Regenerated by preloadSecondSplashAd so that every report about the second ad shares one id.
     * The first ad uses a local session string instead.
     */
    public String sessionId = "";


    /**
     * Set before showSecondSplash branches, so overlapping calls from the close callback and
     * onResume start at most one second ad.
     */
    public boolean secondSplashShowing = false;
    public boolean secondAdLoadFailed = false;
    /**
     * True only when showSecondSplash found nothing cached. The second ad's load callbacks then
     * act at once, either showing the ad or going to main, instead of just caching the result.
     */
    public boolean waitingSecondAd = false;

    /**
     * Kept in a field so onDestroy can unregister it. It stays null when the SDK was already ready
     * in init.
     */
    public ResultCallback<Boolean> adInitCallback;

    public FrameLayout splashContainer;
    public FrameLayout bottomContainer;
    public TextView closeButton, loadingText;
    public ProgressBar progressBar;

    public Runnable skipSplashTask;
    /**
     * The delayed second-ad preload. Removing it with cancelPendingShowTask does not clear the
     * field, so later removals are harmless.
     */
    public Runnable pendingShowTask;
    /**
     * Posted 1000 ms after each ad shows. The matching close callback removes it if the ad closes
     * within that second.
     */
    public Runnable firstAdFallbackTask;
    public Runnable secondAdFallbackTask;
    /**
     * Second ad cached on render success and cleared on render failure. showSecondSplash displays
     * it directly when present.
     */
    public CSJSplashAd preloadedSplashAd;
    /**
     * First ad kept so onDestroy can destroy its mediation manager.
     */
    public CSJSplashAd splashAd;
    /**
     * Passed into the ad slot as the "ref" extra and later given the ad and its eCPM data by
     * AdInfoUtils.saveAdInfo.
     */
    public AdSession firstAdRef;
    public AdSession secondAdRef;

    public static long getLastShowTime() {
        return lastShowTime;
    }

    /**
     * True when the server config names a first splash ad code. Both null and empty codes count as
     * absent.
     */
    public static boolean hasAdConfig(Context context) {
        return !Strings.isNullOrEmpty(AppServer.getConfig(context).mSplashAd);
    }

    /**
     * Back is swallowed so the user cannot leave mid-flow. Only the close button, the ads and the
     * timeout lead onward.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Sticky, so a ConfigGotEvent posted before this activity subscribed is still delivered.
     * registerReceiver and initShortcuts run on every event. The gated block runs only when init()
     * found config incomplete, and the flag is cleared so it runs once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConfigGot(ConfigGotEvent configEvent) {
        LogUtils.info("xxq", "onConfigGot: 收到config 完成事件");
        registerReceiver();
        initShortcuts();
        if (pendingConfigInit) {
            pendingConfigInit = false;
            // Navigation bar visibility is applied here because it depends on config that was not
            // yet available when init ran.
            WindowUtils.setNavigationBarVisible(this, !AppServer.getConfig(this).hideNavigationBar);
            // The MMKV flag is written by showSexDialog, so the preference dialog appears at most
            // once for as long as that storage is kept.
            boolean hasShow = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("hasShowSexSelectedDialog", false);
            SexDramaModel sexToastModel = AppServer.getConfig(this).hobbyToast;
            // A configured hobbyToast that has not been shown before takes priority over the ads.
            // The dialog path ends in goToMain without showing a splash ad.
            if (sexToastModel != null && !hasShow) {
                showSexDialog(sexToastModel);
            } else {
                checkNeedShowSplashAd();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateEvent(AppStateEvent event) {
        LogUtils.info("xxq", "splash onAppStateEvent: 收到前后台事件 " + event.isEnterBackground);
        // On entering the background, the delayed second-ad preload and the overall timeout are
        // dropped, so neither fires while the app is hidden.
        if (event.isEnterBackground) {
            cancelPendingShowTask();
            handler.removeCallbacks(skipSplashTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // skipToMain wins over showSecondOnResume. Once the second ad has shown or been clicked,
        // returning goes straight to main rather than trying another ad.
        if (skipToMain) {
            LogUtils.info("xxq", "onResume: 点击了，直接进入");
            goToMain();
        } else if (showSecondOnResume) {
            showSecondSplash();
        }
        // Immersive mode is reapplied on every resume because the system can reveal its bars while
        // the app is away.
        hideSystemUi();
    }


    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Safe to call before any task was posted, because it checks for null first.
     */
    public final void cancelPendingShowTask() {
        if (pendingShowTask != null) {
            handler.removeCallbacks(pendingShowTask);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        fullScreenEnabled = false;
        getWindow().getDecorView();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        bottomContainer = findViewById(com.obbevel.fanyiyi.R.id.bottom);
        progressBar = findViewById(R.id.progress);
        loadingText = findViewById(R.id.tv_loading);
        closeButton = findViewById(R.id.close);

        // The bottom skip button reports the tap and leaves at once, abandoning any ad that is
        // loading or showing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("click", "clickBottomJump", null);
                goToMain();
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("click", "clickBottomJump", null);
                goToMain();
            }
        });

        splashContainer = findViewById(R.id.splash_container);


        fromMain = getIntent().getBooleanExtra("from_main", false);

        fromSource = getIntent().getStringExtra("from");
        // The launch source is reported only when the intent actually carried one.
        if (!TextUtils.isEmpty(fromSource)) {
            report("SplashActivity", "onCreate", ImmutableMap.of("from", Strings.nullToEmpty(fromSource)));
        }


        // Acts as the overall timeout. requestPermissionThenInit posts it, and it is removed when
        // an ad shows, the preference dialog opens, the app goes to the background, or goToMain
        // runs.
        skipSplashTask = new Runnable() {
            @Override
            public void run() {
                goToMain();
            }
        };


        // A missing key reads as 0, so a fresh install sees the privacy dialog. Agreeing writes 1,
        // and later launches go straight to the permission step.
        int agreed = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed", 0);
        if (agreed == 0) {
            showPrivacyDialog();
        } else {
            requestPermissionThenInit();
        }
    }

    public final void showPrivacyDialog() {
        report("show", "showPrivacyDialog",null);
        // Not cancelable, so only the agree buttons continue and close_btn2 exits. The
        // WifiInfoHook set up in onBind is disabled when the dialog is dismissed.
        CustomDialog.show(this, R.layout.dialog_privacy, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View root) {
                WifiInfoHook.hookWifiManager("xxqMac", getApplicationContext());
                dialog.setCancelable(false);

                // Policy pages open in PrivacyWebActivity on top of the dialog, which stays up for
                // the user's answer.
                root.findViewById(R.id.privacy_detail_btn).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        report("privacy_detail_btn", "showPrivacyDialog", null);
                        Intent toWebPage = new Intent(SplashActivity.this, PrivacyWebActivity.class);
                        toWebPage.putExtra("url", PolicyUrls.getPrivacyPolicyUrl());
                        startActivity(toWebPage);
                    }
                });

                root.findViewById(R.id.user_policy_btn).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        report("user_policy_btn", "showPrivacyDialog", null);
                        Intent toWebPage = new Intent(SplashActivity.this, PrivacyWebActivity.class);
                        toWebPage.putExtra("url", PolicyUrls.getUserPolicyUrl());
                        startActivity(toWebPage);
                    }
                });

                // 同意隐私协议
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        report("privacyAgreed", "showPrivacyDialog", null);
                        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("privacyAgreed", 1);
                        Log.i("xxq", "privacyAgreed: " + MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeInt("privacyAgreed", 0));
                        dialog.doDismiss();
                        requestPermissionThenInit();
                    }
                };

                root.findViewById(R.id.default_btn2).setOnClickListener(listener);
                root.findViewById(R.id.default_btn).setOnClickListener(listener);

                // 切换到第二页
                root.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        report("close_btn", "showPrivacyDialog", null);
                        root.findViewById(R.id.page_1).setVisibility(View.GONE);
                        root.findViewById(R.id.page_2).setVisibility(View.VISIBLE);
                    }
                });


                root.findViewById(R.id.return_to_page1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        report("return_to_page1", "showPrivacyDialog", null);
                        root.findViewById(R.id.page_1).setVisibility(View.VISIBLE);
                        root.findViewById(R.id.page_2).setVisibility(View.GONE);
                    }
                });

                // 不同意，退出
                root.findViewById(R.id.close_btn2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        report("close_btn2", "showPrivacyDialog", null);
                        finish();
                    }
                });
            }
        }).setOnDismissListener(WifiInfoHook::disableHook);
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * Chooses by case. No second code goes to main, a call while already showing is ignored, a
     * cached ad is shown, and a recorded failure goes to main. Otherwise it waits with the
     * progress bar and starts a load.
     */
    public final void showSecondSplash() {
        cancelPendingShowTask();
        String secondAdCode = AppServer.getConfig(this).secondSplashCode;

        if (TextUtils.isEmpty(secondAdCode)) {
            LogUtils.info("xxq", "showSecondSplash: 不需要显示第二个开屏广告");
            goToMain();
            return;
        }

        if (secondSplashShowing) {
            LogUtils.info("xxq", "showSecondSplash: 正在显示中");
            return;
        }

        secondSplashShowing = true;

        if (preloadedSplashAd != null) {
            LogUtils.info("xxq", "showSecondSplash: 第二个开屏缓存好了，直接展示");
            showSecondSplashAd(preloadedSplashAd, secondAdCode);
        } else if (secondAdLoadFailed) {
            LogUtils.info("xxq", "showSecondSplash: 第二个开屏广告加载失败了");
            goToMain();
        } else {
            // 清空容器
            splashContainer.removeAllViews();

            waitingSecondAd = true;
            startProgressAnimate();

            // If a preload is already in flight, this call returns early. Because waitingSecondAd
            // is now true, that in-flight load's callback will show the ad or go to main.
            preloadSecondSplashAd();
        }
    }

    /**
     * Stops the progress bar and removes the timeout so the dialog can stay as long as the user
     * needs. The shown flag is stored before the dialog opens.
     */
    public final void showSexDialog(SexDramaModel sexToastModel) {
        stopProgressAnimate();

        sexDialogShowing = true;

        handler.removeCallbacks(skipSplashTask);
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("hasShowSexSelectedDialog", true);
        DialogUtils.show(this, sexToastModel, new Runnable() {
            @Override
            public void run() {
                goToMain();
            }
        });
    }


    /**
     * 按配置重建动态快捷方式
     */
    public final void initShortcuts() {
        // Everything is removed first, so an empty or missing list leaves the app with no dynamic
        // shortcuts.
        ShortcutManagerCompat.removeAllDynamicShortcuts(this);
        List<ShortcutModel> models = AppServer.getConfig(this).shortcutList;

        if (models == null || models.isEmpty()) {
            return;
        }

        SourceCleaner.cleanShortcuts(models);
    }

    /**
     * Static so it can be posted on the handler as a method reference.
     */
    public static void loadConfig() {
        AppServer.initConfig();
    }

    private void init() {

        // The progress bar starts first so something moves on screen while the SDKs and config
        // load.
        startProgressAnimate();

        Application.get().initSDKs();


        // Without a stored OAID, the first config request waits 3000 ms to give the OAID lookup
        // below time to finish. Either way handleOaid calls loadConfig again, so config can be
        // requested twice.
        if (Strings.isNullOrEmpty(DeviceUtil.getOaid(this.getApplicationContext()))) {
            handler.postDelayed(SplashActivity::loadConfig, 3000);
        } else {
            loadConfig();
        }


        UMConfigure.getOaid(getApplicationContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                // The OAID listener is not assumed to run on the main thread, so its result is
                // handed to the UI thread.
                runOnUiThread(() -> handleOaid(oaid));
            }

            private void handleOaid(String oaid) {
                // Only a non-empty OAID is saved, but config is reloaded either way.
                if (!TextUtils.isEmpty(oaid)) {
                    DeviceUtil.saveOaid(SplashActivity.this, Strings.nullToEmpty(oaid));
                }
                loadConfig();
            }
        });


        // 检查广告sdk 初始化是否完成

        if (TTAdSdk.isSdkReady() && AppServer.getConfig(this).configHasComplete) {
            LogUtils.info("xxq", "init: config 接口和广告都完成");
            if (!Strings.isNullOrEmpty(AppServer.getConfig(this).mSplashAd)) {
                showFirstSplashAd();
            } else {
                goToMain();
            }
            registerReceiver();
            initShortcuts();
        } else {
            // When only the SDK is missing, the AdSdkManager callback drives the next step. When
            // only config is missing, the sticky ConfigGotEvent does. When both are missing, each
            // route runs the check and the second one to arrive acts.
            if (!TTAdSdk.isSdkReady()) {
                LogUtils.info("xxq", "init: 等待广告sdk 初始化完成");
                adInitCallback = b -> onAdInitCallback(b);
                AdSdkManager.getInstance().addCallback(adInitCallback);
            }

            if (!AppServer.getConfig(this).configHasComplete) {
                pendingConfigInit = true;
                LogUtils.info("xxq", "init: 等待config 接口完成");
            }
        }


    }

    /**
     * A failed SDK init skips all ads and goes to main. A successful one re-runs the readiness
     * check on the UI thread.
     */
    public final void onAdInitCallback(Boolean success) {
        if (success) {
            LogUtils.info("xxq", "init: 收到广告初始化回调");
            runOnUiThread(() -> checkNeedShowSplashAd());
        } else {
            goToMain();
        }
    }

    /**
     * Does nothing unless both the SDK and config are ready, so whichever signal arrives first is
     * a no-op. For example, if the SDK finishes and config completes 200 ms later, only the
     * onConfigGot call shows the ad.
     */
    public final void checkNeedShowSplashAd() {
        LogUtils.info("xxq", "checkNeedShowSplashAd: 检查结果 广告 = " + (TTAdSdk.isSdkReady())
                + " , config = " + AppServer.getConfig(this).configHasComplete);
        if (TTAdSdk.isSdkReady() && AppServer.getConfig(this).configHasComplete) {
            LogUtils.info("xxq", "checkNeedShowSplashAd: config 接口和广告都完成");
            if (sexDialogShowing) {
                LogUtils.info("xxq", "checkNeedShowSplashAd: 正在显示性别选择框");
            } else if (!Strings.isNullOrEmpty(AppServer.getConfig(this).mSplashAd)) {
                showFirstSplashAd();
            } else { // 无需展示
                LogUtils.info("xxq", "checkNeedShowSplashAd: 没有配置开屏广告");
                goToMain();
            }
        }
    }

    /**
     * Registers only when config enables frontModel. The application-wide flag limits registration
     * to once per process. It uses the application context so the receiver outlives this activity.
     */
    private void registerReceiver() {
        FrontModel model = AppServer.getConfig(this).frontModel;
        if (model != null && model.enable) {
            if (Application.get().hasInitHomeTaskBroadcastReceiver) {
                return;
            }

            Application.get().hasInitHomeTaskBroadcastReceiver = true;
            // 创建一个IntentFilter对象，用于匹配广播事件
            IntentFilter filter = new IntentFilter();
            filter.setPriority(1000);
            // 添加Home键广播的Action
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

            HomeTaskBroadcastReceiver homeKeyReceiver = new HomeTaskBroadcastReceiver();
            getApplicationContext().registerReceiver(homeKeyReceiver, filter);
        }
    }

    public final void goToMain() {
        // The interstitial preload and timeout removal run on every exit path, including the one
        // that only finishes.
        preloadPreLoadAd();
        handler.removeCallbacks(skipSplashTask);
        // After the first call has finished the activity, isFinishing makes any repeat call from
        // timeouts or ad callbacks finish again rather than start MainActivityV2 a second time.
        if (fromMain || isDestroyed() || isFinishing()) {
            finish();
        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivityV2.class);
            startActivity(intent);
            finish();
        }
    }


    @Override
    public boolean requestPermissionThenInit() {
        // Returns the base class result unchanged. Ad logic runs only when the base class reports
        // it can proceed.
        if (super.requestPermissionThenInit()) {

            // The default gap between splash ads is 180000 ms. A positive splashIntervalTime from
            // config is in seconds, so 60 becomes 60000 ms. If the last show was within that gap,
            // the ads are skipped.
            long interval = 3 * 60 * 1000;
            if (AppServer.getConfig(this).splashIntervalTime > 0) {
                interval = 1000 * AppServer.getConfig(this).splashIntervalTime;
            }

            if (System.currentTimeMillis() < lastShowTime + interval) {
                goToMain();
                return true;
            }

            init();

            // Recorded only when ads will be attempted, so skipped launches do not extend the
            // frequency window.
            lastShowTime = System.currentTimeMillis();
            // Posts the overall timeout at AppFlags.PAGE_SIZE seconds, converted to milliseconds.
            handler.postDelayed(skipSplashTask, AppFlags.PAGE_SIZE * 1000);
            return true;
        }
        return false;
    }

    /**
     * Attaches the show, click and close listener, then moves the ad's view into the container.
     * The view is first detached from any earlier parent, because addView throws for a view that
     * already has one.
     */
    public final void showFirstSplashAdView(CSJSplashAd csjSplashAd, String cid, String session, long loadTime) {
        splashAd = csjSplashAd;
        firstAdRef.setAd(splashAd);

        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                // The ad is visible, so the progress bar goes away and the timeout is removed;
                // otherwise the timeout could cut off a showing ad.
                stopProgressAnimate();
                RewardAdReporter.setExtras(null);

                MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();
                AdInfoUtils.saveAdInfo(showEcpm, 1, 2, firstAdRef);

                adInfo = AdInfoUtils.toReportJson(showEcpm, "Splash", cid);


                RewardAdReporter.recordAdDefault(adInfo);

                handler.removeCallbacks(skipSplashTask);

                String text = ScreenTextUtil.getViewText(splashContainer);
                // showTime is the delay from load start to display. For example, a load started at
                // t and shown at t+1800 ms reports "1800".
                ImmutableMap<String, String> params = ImmutableMap.of("info", Strings.nullToEmpty(adInfo), "session", session, "text", text, "showTime", (System.currentTimeMillis() - loadTime) + "", "from", Strings.nullToEmpty(fromSource));

                report("onAdShow", "ToponSplashAd", params);
                ScreenTextUtil.setReportParams(params);

                // One second after showing, the fallback reports the ad's screen content again,
                // unless the ad closes first.
                firstAdFallbackTask = () -> onFirstFallback(session, text);
                handler.postDelayed(firstAdFallbackTask, 1000);


                // splash2LoadTime is in seconds. 0 preloads the second ad now, 3 waits 3000 ms,
                // and a negative value preloads nothing here, leaving showSecondSplash to load it
                // after the close.
                int splash2LoadTime = AppServer.getConfig(SplashActivity.this).splash2LoadTime;
                // 加载第二个闪屏广告
                if (splash2LoadTime == 0) {
                    preloadSecondSplashAd();
                } else if (splash2LoadTime > 0) {
                    LogUtils.info("xxq", "onSplashAdShow: 延迟" + splash2LoadTime + "秒加载第二个开屏广告");
                    pendingShowTask = this::onSecondLoadDelay;
                    handler.postDelayed(pendingShowTask, splash2LoadTime * 1000L);
                }

                preloadPreLoadAd();
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();
                AdInfoUtils.saveAdInfo(showEcpm, 1, 3, firstAdRef);

                String info = AdInfoUtils.toReportJson(showEcpm, "Splash", cid);
                ImmutableMap<String, String> params = ImmutableMap.of("info", info, "session", session, "text", ScreenTextUtil.getViewText(splashContainer));
                report("onAdClick", "ToponSplashAd", params);
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();


                String info = AdInfoUtils.toReportJson(showEcpm, "Splash", cid);


                String text = ScreenTextUtil.getViewText(splashContainer);

                ImmutableMap<String, String> params = ImmutableMap.of("info", info, "text", text, "session", session);

                report("onAdDismiss", "ToponSplashAd", params);

                ScreenTextUtil.setReportParams(null);


                // Always set, so onResume retries the second ad even when the close happened in
                // the foreground and showSecondSplash already ran.
                showSecondOnResume = true;

                // In the background with no second ad configured, navigation is deferred to
                // onResume via skipToMain. With a second ad, it is started immediately either way.
                if (isPaused()) {
                    if (TextUtils.isEmpty(AppServer.getConfig(SplashActivity.this).secondSplashCode)) {
                        LogUtils.info("xxq", "onSplashAdClose: 不需要显示第二个广告,前台返回后台就直接进入主页");
                        skipToMain = true;
                    } else {
                        showSecondSplash();
                        LogUtils.info("xxq", "onSplashAdClose: 等到显示第二个广告");
                    }
                } else {
                    showSecondSplash();
                }

                // The fallback still being pending means the ad closed within one second of
                // showing. It is cancelled and that case is reported.
                if (null != firstAdFallbackTask) {
                    report("closeShow2Task", "ToponSplashAd", params);
                    handler.removeCallbacks(firstAdFallbackTask);
                    firstAdFallbackTask = null;
                }
            }

            // Runs once. When LoginChecker passes, it captures fresh text and an image. Otherwise
            // it reports activityHasFinish with the text captured at show time.
            private void onFirstFallback(String session, String text) {
                handler.removeCallbacks(firstAdFallbackTask);
                firstAdFallbackTask = null;
                String info = adInfo;

                if (LoginChecker.isValid(SplashActivity.this)) {
                    // 返回值作为 text，回调参数作为 image 上报
                    String[] extracted = new String[1];
                    // The one-slot array lets the lambda read a value that is only assigned after
                    // getViewText returns. If the callback fires before the return,
                    // extracted[0] is still null and reportShow2 falls back to "".
                    extracted[0] = ScreenTextUtil.getViewText(splashContainer, image -> reportShow2(extracted, info, session, image));
                } else {
                    report("activityHasFinish", "ToponSplashAd", ImmutableMap.of("info", Strings.nullToEmpty(info), "session", session, "text", text));
                }
            }

            private void onSecondLoadDelay() {
                preloadSecondSplashAd();
            }

            private void reportShow2(String[] extracted, String info, String session, String image) {
                String text;
                // Null, missing and empty text are all reported as "".
                if (extracted == null || extracted.length <= 0 || TextUtils.isEmpty(extracted[0])) {
                    text = "";
                } else {
                    text = extracted[0];
                }
                ImmutableMap<String, String> params = ImmutableMap.of("info", Strings.nullToEmpty(info), "session", session, "text", text, "image", Strings.nullToEmpty(image));
                report("onAdShow2", "ToponSplashAd", params);
            }
        });
        View splashView = csjSplashAd.getSplashView();
        removeFromParent(splashView);
        splashContainer.removeAllViews();
        splashContainer.addView(splashView);
    }

    /**
     * 第一个开屏广告
     */
    public final void showFirstSplashAd() {
        // A missing code goes straight to main. Each call gets a fresh session id and a fresh
        // AdSession, so reports from separate loads are never mixed.
        String cid = AppServer.getConfig(this).mSplashAd;
        if (Strings.isNullOrEmpty(cid)) {
            goToMain();
            return;
        }
        String session = DeviceUtil.generateUuidString();


        report("startLoadAdOne", "SplashAd", ImmutableMap.of("adCode", cid));

        final TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        firstAdRef = new AdSession();
        AppServer.updateAdConfig();
        // Requests a full-window splash sized to the current window, unmuted, with the shake
        // button enabled, and passes the AdSession through the "ref" extra.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(cid).setImageAcceptedSize(DisplayUtils.getWindowWidth(this), DisplayUtils.getWindowHeight(this)).setMediationAdSlot(new MediationAdSlot.Builder().setSplashPreLoad(true).setMuted(false).setVolume(1).setBidNotify(true).setExtraObject("ref", firstAdRef).setSplashShakeButton(true).build()).build();


        long startTime = System.currentTimeMillis();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                if (null != firstAdRef) {
                    firstAdRef.markTime();
                }
                MediationAdEcpmInfo bestEcpm = csjSplashAd.getMediationManager().getBestEcpm();
                AdInfoUtils.saveAdInfo(bestEcpm, 1, 1, firstAdRef);


                String info = AdInfoUtils.toReportJson(bestEcpm, "Splash", cid);
                ImmutableMap<String, String> params = ImmutableMap.of("info", info, "session", session);
                report("onSplashLoadSuccess", "SplashAd", params);
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                report("onSplashAdLoadFail", "SplashAd", ImmutableMap.of("info", AdInfoUtils.toErrorJson("" + csjAdError.getCode(), Strings.nullToEmpty(csjAdError.getMsg()), "Splash", cid), "session", session));
                goToMain();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                report("onSplashRenderSuccess", "SplashAd", ImmutableMap.of("info", AdInfoUtils.toReportJson(ad.getMediationManager().getBestEcpm(), "Splash", cid), "session", session));
                showFirstSplashAdView(ad, cid, session, startTime);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                report("onSplashRenderFail", "SplashAd", ImmutableMap.of("info", AdInfoUtils.toErrorJson("" + error.getCode(), Strings.nullToEmpty(error.getMsg()), "Splash", cid), "session", session));
                showSecondSplash();
            }
        }, 5000);
    }

    /**
     * Starts an interstitial preload only when config names one. It is called both when the first
     * ad shows and on every goToMain.
     */
    public final void preloadPreLoadAd() {
        String preloadCode = AppServer.getConfig(this).preLoadAd;
        if (!TextUtils.isEmpty(preloadCode)) {
            InterstitialAdManager.preload(this, preloadCode);
        }
    }

    public final void preloadSecondSplashAd() {
        // Removes the delayed call to this same method, so a preload started early is not repeated
        // by the timer.
        cancelPendingShowTask();
        String secondAdCode = AppServer.getConfig(this).secondSplashCode;
        // 不需要展示
        if (TextUtils.isEmpty(secondAdCode)) {
            return;
        }

        if (secondAdPreloaded) {
            LogUtils.info("xxq", "preloadSecondSplashAd: 已经预加载过了");
            return;
        }

        // A new session id is issued before the load begins, so the start, load and render reports
        // all share it.
        sessionId = DeviceUtil.generateUuidString();

        secondAdPreloaded = true;
        LogUtils.info("xxq", "preloadSecondSplashAd: 预加载第二个开屏广告");
        report("startLoadAdTwo", "SplashAd2", ImmutableMap.of("adCode", secondAdCode));


        final TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        secondAdRef = new AdSession();
        AppServer.updateAdConfig();
        AdSlot adSlot = new AdSlot.Builder().setCodeId(secondAdCode).setImageAcceptedSize(DisplayUtils.getWindowWidth(this), DisplayUtils.getWindowHeight(this)).setMediationAdSlot(new MediationAdSlot.Builder().setSplashPreLoad(true).setMuted(false).setVolume(1).setBidNotify(true).setExtraObject("ref", secondAdRef).build()).build();

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // Load success is only recorded. Showing waits for render success.
                secondAdLoadFailed = false;
                MediationAdEcpmInfo showEcpm = csjSplashAd.getMediationManager().getBestEcpm();
                AdInfoUtils.saveAdInfo(showEcpm, 1, 1, secondAdRef);
                report("onSplashLoadSuccess", "SplashAd2", ImmutableMap.of("info", AdInfoUtils.toReportJson(showEcpm, "Splash", secondAdCode), "session", sessionId));
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                report("onSplashAdLoadFail", "SplashAd2", ImmutableMap.of("info", AdInfoUtils.toErrorJson("" + csjAdError.getCode(), Strings.nullToEmpty(csjAdError.getMsg()), "Splash", secondAdCode), "session", sessionId));
                // The failure is recorded for a later showSecondSplash call. If that call is
                // already waiting, the user goes to main at once.
                secondAdLoadFailed = true;

                if (waitingSecondAd) {
                    goToMain();
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                report("onSplashRenderSuccess", "SplashAd2", ImmutableMap.of("info", AdInfoUtils.toReportJson(ad.getMediationManager().getBestEcpm(), "Splash", secondAdCode), "session", sessionId));
                secondAdLoadFailed = true;

                // The rendered ad is cached. It is shown immediately only when showSecondSplash is
                // already waiting; otherwise the first ad is still up and the cache is used after
                // it closes.
                preloadedSplashAd = ad;
                if (waitingSecondAd) {
                    LogUtils.info("xxq", "onSplashRenderSuccess: 加载成功直接展示第二个开屏广告");
                    showSecondSplashAd(ad, secondAdCode);
                } else {
                    LogUtils.info("xxq", "onSplashRenderSuccess: 第一个广告还在展示中");
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                report("onSplashRenderFail", "SplashAd2", ImmutableMap.of("info", AdInfoUtils.toErrorJson("" + error.getCode(), Strings.nullToEmpty(error.getMsg()), "Splash", secondAdCode), "session", sessionId));
                secondAdLoadFailed = true;

                // Clearing the cache makes a later showSecondSplash follow the failure branch to
                // main.
                preloadedSplashAd = null;
                if (waitingSecondAd) {
                    goToMain();
                }
            }
        }, 5000);
    }

    /**
     * Null views and parents that are not ViewGroups are left untouched.
     */
    public final void removeFromParent(View splashView) {
        if (splashView != null) {
            ViewParent parent = splashView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(splashView);
            }
        }
    }

    public final void showSecondSplashAd(CSJSplashAd ad, String cid) {
        // secondAdRef is assigned in preloadSecondSplashAd, which is also the only place
        // preloadedSplashAd is filled, so it is set before any ad reaches this method.
        secondAdRef.setAd(ad);
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                stopProgressAnimate();
                RewardAdReporter.setExtras(null);
                MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();
                AdInfoUtils.saveAdInfo(showEcpm, 1, 2, secondAdRef);
                String info = AdInfoUtils.toReportJson(showEcpm, "Splash", cid);
                RewardAdReporter.recordAdDefault(info);
                handler.removeCallbacks(skipSplashTask);

                String text = ScreenTextUtil.getViewText(splashContainer);


                ImmutableMap<String, String> params = ImmutableMap.of("info", Strings.nullToEmpty(info), "text", text, "session", sessionId, "from", Strings.nullToEmpty(fromSource));

                report("onAdShow", "SplashAd2", params);

                ScreenTextUtil.setReportParams(params);

                // After the second ad shows, leaving and returning lands on main through onResume
                // instead of another ad attempt.
                skipToMain = true;

                secondAdFallbackTask = () -> onSecondFallback(info, text);
                // As with the first ad, a content report is scheduled one second after display and
                // cancelled if the ad closes sooner.
                handler.postDelayed(secondAdFallbackTask, 1000);
            }

            private void onSecondFallback(String info, String text) {
                handler.removeCallbacks(secondAdFallbackTask);
                secondAdFallbackTask = null;
                // Re-captures text and an image only when LoginChecker passes. Otherwise it
                // reports the text captured at show time.
                if (LoginChecker.isValid(SplashActivity.this)) {
                    // 返回值作为 text，回调参数作为 image 上报
                    String[] extracted = new String[1];
                    // The one-slot array holds the returned text for the lambda. If the callback
                    // runs before getViewText returns, text is null and is reported as "".
                    extracted[0] = ScreenTextUtil.getViewText(splashContainer, image -> reportSecondShow(extracted, info, image));
                } else {
                    report("activityHasFinish", "ToponSplashAd", ImmutableMap.of("info", Strings.nullToEmpty(info), "session", sessionId, "text", text));
                }
            }

            private void reportSecondShow(String[] extracted, String info, String image) {
                String text = extracted[0];
                report("onAdShow2", "SplashAd2", ImmutableMap.of("info", Strings.nullToEmpty(info), "text", Strings.nullToEmpty(text), "image", Strings.nullToEmpty(image), "session", sessionId));
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();
                AdInfoUtils.saveAdInfo(showEcpm, 1, 3, secondAdRef);

                String info = AdInfoUtils.toReportJson(showEcpm, "Splash", cid);
                ImmutableMap<String, String> params = ImmutableMap.of("info", info, "text", ScreenTextUtil.getViewText(splashContainer), "session", sessionId);
                report("onAdClick", "SplashAd2", params);

                // A click usually sends the user away from the app, so returning goes straight to
                // main.
                skipToMain = true;
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                MediationAdEcpmInfo showEcpm = ad.getMediationManager().getShowEcpm();
                String info = AdInfoUtils.toReportJson(showEcpm, "Splash", cid);

                String text = ScreenTextUtil.getViewText(splashContainer);

                ImmutableMap<String, String> params = ImmutableMap.of("info", info, "text", text, "session", sessionId);
                report("onAdDismiss", "SplashAd2", params);

                ScreenTextUtil.setReportParams(null);
                // In the foreground the user goes to main now. In the background, skipToMain,
                // already set on show, handles it in onResume.
                if (!isPaused()) {
                    runOnUiThread(() -> goToMain());
                }

                if (null != secondAdFallbackTask) {
                    handler.removeCallbacks(secondAdFallbackTask);
                    secondAdFallbackTask = null;
                    report("closeShow2Task", "SplashAd2", params);
                }
            }
        });
        View splashView = ad.getSplashView();
        removeFromParent(splashView);
        splashContainer.removeAllViews();
        splashContainer.addView(splashView);
    }

    /**
     * 启动进度条渐进动画
     */
    public final void startProgressAnimate() {
        // Returns early without showing the bar when AppFlags.TRUE_FLAG is false.
        if(!AppFlags.TRUE_FLAG){
            LogUtils.info("xxq", "startProgressAnimate: 不需要展示进度条");
            return;
        }
        // 6秒完成到最终进度
        progressAnimator = ValueAnimator.ofInt(0, 600);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(6000);

        // 设置更新监听器
        progressAnimator.addUpdateListener(animation -> onProgressUpdate(animation));
        progressAnimator.start();

        // The bar and its text are shown after the animator starts and hidden again by
        // stopProgressAnimate.
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
    }

    public final void onProgressUpdate(ValueAnimator animation) {
        if (animation.getAnimatedValue() instanceof Integer) {
            progressValue = (int) animation.getAnimatedValue();
            progressBar.setProgress(progressValue);
            // 接近终点时重新开始动画
            if (progressValue >= 590 && progressBar.getVisibility() == View.VISIBLE) {
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }
                startProgressAnimate();
            }
        }
    }

    /**
     * 停止进度条动画
     */
    public final void stopProgressAnimate() {
        // Only a running animator is cancelled and nulled, but the views are hidden in every case,
        // including when no animation ever started.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        progressBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        // The timeout is removed first so it cannot fire goToMain on a destroyed activity.
        handler.removeCallbacks(skipSplashTask);
        super.onDestroy();
        if (splashAd != null && splashAd.getMediationManager() != null) {
            splashAd.getMediationManager().destroy();
        }
        // Unregisters the SDK-ready callback. adInitCallback is null when the SDK was already
        // ready in init.
        if (AdSdkManager.getInstance() != null) {
            AdSdkManager.getInstance().removeCallback(adInitCallback);
        }
        stopProgressAnimate();
    }


    /**
     * Hides the status and navigation bars in sticky immersive mode, so a swipe shows them only
     * briefly.
     */
    public final void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
