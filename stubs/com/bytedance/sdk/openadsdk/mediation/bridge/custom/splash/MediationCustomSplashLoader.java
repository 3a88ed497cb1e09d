// Stand-in for the GroMore custom splash adapter base (com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomSplashLoader extends MediationCustomBaseLoader {
    public abstract void showAd(ViewGroup container);

    public final void callSplashAdShow() {
        notifyEvent("splashAdShow", null);
    }

    public final void callSplashAdClicked() {
        notifyEvent("splashAdClicked", null);
    }

    public final void callSplashAdSkip() {
        notifyEvent("splashAdSkip", null);
    }

    public final void callSplashAdDismiss() {
        notifyEvent("splashAdDismiss", null);
    }
}
