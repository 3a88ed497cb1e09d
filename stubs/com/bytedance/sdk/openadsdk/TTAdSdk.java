// Stand-in for the Pangle/CSJ SDK entry point (com.bytedance.sdk.openadsdk.TTAdSdk): init, start, ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.IMediationManager;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;
    private static volatile boolean started;
    private static TTAdManager adManager;
    private static IMediationManager mediationManager;
    static MediationConfigUserInfoForSegment userInfoForSegment;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        adManager = new TTAdManager();
        mediationManager = new IMediationManager() {
            @Override
            public void setUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
                userInfoForSegment = userInfo;
            }
        };
    }

    /**
     * Reports on the main looper: success when init ran with an app id, else a failure.
     */
    public static void start(final Callback callback) {
        final boolean ok = config != null && config.appId != null && !config.appId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                started = ok;
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.success();
                } else {
                    callback.fail(4000, "init was not called with an app id");
                }
            }
        });
    }

    public static boolean isInitSuccess() {
        return started;
    }

    public static boolean isSdkReady() {
        return started;
    }

    public static TTAdManager getAdManager() {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
        return adManager;
    }

    /**
     * Null until init has run.
     */
    public static IMediationManager getMediationManager() {
        return mediationManager;
    }

    public static void updateAdConfig(TTAdConfig update) {
        if (config != null && update != null && update.data != null) {
            config.data = update.data;
        }
    }
}
