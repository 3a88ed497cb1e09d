// Stand-in for the Kuaishou ad SDK entry point (com.kwad.sdk.api.KsAdSDK): init, start (reports on the main looper), load manager.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class KsAdSDK {
    private static SdkConfig config;
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static String getSDKVersion() {
        return "0.0.0-standin";
    }

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        return true;
    }

    /**
     * Tells the config's start callback: success once init had an app id, else a failure.
     */
    public static void start() {
        final SdkConfig started = config;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started == null || started.startCallback == null) {
                    return;
                }
                if (started.appId != null && !started.appId.isEmpty()) {
                    started.startCallback.onSuccess();
                } else {
                    started.startCallback.onFail(-1, "app id is empty");
                }
            }
        });
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
