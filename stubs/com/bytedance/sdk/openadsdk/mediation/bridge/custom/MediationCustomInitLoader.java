// Stand-in for the GroMore custom-network init adapter base (com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

public abstract class MediationCustomInitLoader {
    private Runnable onInitSuccess;
    private boolean initSuccess;

    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> extra);

    /**
     * The host's entry: runs initializeADN and calls onInitSuccess (main looper) once the adapter
     * reports success.
     */
    public final void init(Context context, MediationCustomInitConfig config, Map<String, Object> extra, Runnable onInitSuccess) {
        this.onInitSuccess = onInitSuccess;
        initializeADN(context, config, extra);
    }

    public final void callInitSuccess() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (initSuccess) {
                    return;
                }
                initSuccess = true;
                if (onInitSuccess != null) {
                    onInitSuccess.run();
                }
            }
        });
    }
}
