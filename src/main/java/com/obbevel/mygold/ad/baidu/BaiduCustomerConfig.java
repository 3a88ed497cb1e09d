/*
 * Initialises the Baidu ad SDK for the mediation framework. initializeADN reads the app name and
 * the app id on the calling thread. On a worker thread it then builds the SDK config, starts init
 * and sets the permission flags. The framework learns of success only through callInitSuccess in
 * the init listener; fail only logs.
 */
package com.obbevel.mygold.ad.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.AppServer;

import java.util.Map;

import logging.ErrorLogger;

import app.ads.ThreadUtils;

public class BaiduCustomerConfig extends MediationCustomInitLoader {
    private static final String TAG = "GdtAdapter_DEMO_" + BaiduCustomerConfig.class.getSimpleName();

    @Override
    public String getNetworkSdkVersion() {
        return AdSettings.getSDKVersion();
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig adapterConfiguration, Map<String, Object> map) {
        final Context context1 = context;
        final MediationCustomInitConfig adapterConfiguration1 = adapterConfiguration;

        // Both values are read before the hop to the worker thread, which uses them from the
        // builder.
        final String appName = context1.getString(R.string.app_name);
        final String appId = adapterConfiguration1.getAppId();

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                BDAdConfig.Builder builder = new BDAdConfig.Builder()
                        .setAppName(appName)
                        .setAppsid(appId)
                        .setDebug(false)
                        .setWXAppid("YOUR_WX_APP_ID")
                        .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                            @Override
                            public void fail() {
                                ErrorLogger.log("InitBaiduSdkFail");
                            }

                            @Override
                            public void success() {
                                ErrorLogger.log("InitBaiduSdkSuccess");
                                callInitSuccess();
                            }
                        });
                // A string resource equal to "1" adds two extra params that turn options off and
                // disables app-list permission. Any other value leaves the params out and takes
                // app-list permission from the server config flag.
                boolean no_install_uninstall = TextUtils.equals(Application.get().getString(com.obbevel.fanyiyi.R.string.no_install_uninstall), "1");
                if (no_install_uninstall) {
                    builder = builder.putExtraParam("pk_change_rc", "false");
                    builder = builder.putExtraParam("mi_market_rc", "false");
                }

                // Init is requested before the permission flags below are set.
                BDAdConfig adConfig = builder.build(context1);
                adConfig.init();

                MobadsPermissionSettings.setPermissionReadDeviceID(true);
                MobadsPermissionSettings.setPermissionLocation(true);
                MobadsPermissionSettings.setPermissionStorage(true);
                if (no_install_uninstall) {
                    MobadsPermissionSettings.setPermissionAppList(false);
                } else {
                    // When the resource switch is off, the server config flag decides app-list
                    // collection.
                    MobadsPermissionSettings.setPermissionAppList(AppServer.getConfig(context1).gdtEnableCollectApp);
                }
            }
        });
    }
}
