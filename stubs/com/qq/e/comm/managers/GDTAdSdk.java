// Stand-in for the GDT (Tencent YLH) SDK entry point (com.qq.e.comm.managers.GDTAdSdk): init, then start reports on the main looper.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static String appId;

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    /**
     * Succeeds once initWithoutStart has been given an app id.
     */
    public static void start(final OnStartListener listener) {
        final boolean ok = appId != null && !appId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onStartSuccess();
                } else {
                    listener.onStartFailed(new IllegalStateException("initWithoutStart was not called with an app id"));
                }
            }
        });
    }
}
