/*
 * Connects the Ks ad SDK to the mediation framework as a custom network initializer. initializeADN
 * stores the context and app id, registers this object on the event bus, and on a worker thread
 * reports the start and calls initSdk unless adb is enabled. initSdk also runs when an
 * InitOtherAdSdkEvent arrives on the main thread, after which the object unregisters, so init can
 * be attempted twice. The static hasInitSuccess flag, shared by every instance, makes
 * callInitSuccess fire only on the first successful start.
 */
package com.obbevel.mygold.ad.ks;

import android.content.Context;

import androidx.annotation.Keep;

import app.ads.ThreadUtils;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.google.common.collect.ImmutableMap;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.event.InitOtherAdSdkEvent;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.EventBusHelper;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.Reportable;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

@Keep
public class KsCustomerConfig extends MediationCustomInitLoader implements Reportable {
    private static final String TAG = "KsCustomerConfig";
    private String appId;
    /**
     * Static, so one success in the process covers every instance; only setInitSuccess changes it,
     * and the code here only ever sets it to true.
     */
    private static boolean hasInitSuccess;
    private Context context;

    public static boolean isInitSuccess() {
        return hasInitSuccess;
    }

    public static void setInitSuccess(boolean success) {
        hasInitSuccess = success;
    }

    public KsCustomerConfig() {
    }

    @Override
    public String getNetworkSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public void initializeADN(final Context context, MediationCustomInitConfig custom, Map<String, Object> network) {
        // Stored first because initSdk and canReadInstalledPackages read it later, possibly from
        // another thread.
        this.context = context;

        this.appId = custom.getAppId();
        // Registered before the adb check, so the event path can still start the SDK when adb is
        // enabled, since onInitOtherAdSdk does no adb check.
        EventBusHelper.register(this);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                report( "KsCustomerConfig", "initSdkStart", ImmutableMap.of("adb", "" + DeviceUtil.isAdbEnabled()));
                // 开启 adb 时不初始化快手 SDK
                if (DeviceUtil.isAdbEnabled()) {
                    LogUtils.info("xxq", "run: 快手初始化的时候，是  adb");
                    return;
                }
                startInitSdk(KsCustomerConfig.this);
            }
        });
    }

    private void initSdk() {
        report( "KsCustomerConfig", "initSdk", null);
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .appName(context.getString(R.string.app_name))
                .showNotification(true)
                .debug(false)
                .customController(new KsCustomController(){
                    @Override
                    public boolean canReadInstalledPackages() {
                        // Read from AppServer's config on every call rather than cached here.
                        return AppServer.getConfig(KsCustomerConfig.this.getContext()).gdtEnableCollectApp;
                    }

                })
                .setStartCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        // Guards against a second onSuccess when initSdk has run from both paths,
                        // so callInitSuccess reaches the framework once.
                        if (!isInitSuccess()) {
                            KsCustomerConfig.this.callInitSuccess();
                            setInitSuccess(true);
                            LogUtils.info("xxq", "onSuccess: 快手初始化成功");
                        }

                    }

                    // Failures are ignored: the flag stays false and the framework gets neither a
                    // success nor a failure callback.
                    @Override
                    public void onFail(int code, String msg) {

                    }
                })
                .build());
        KsAdSDK.start();
    }

    private Context getContext() {
        return context;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitOtherAdSdk(InitOtherAdSdkEvent event) {
        LogUtils.info("xxq", "onInitOtherAdSdk: 快手收到事件");
        initSdk();
        // Unregistering after the first event keeps later events from calling init again.
        EventBusHelper.unregister(this);
    }

    static void startInitSdk(KsCustomerConfig config) {
        config.initSdk();
    }
}
