// Stand-in for the GroMore custom full-screen video adapter base (com.bytedance.sdk.openadsdk.mediation.bridge.custom.fullvideo.MediationCustomFullVideoLoader).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.fullvideo;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomFullVideoLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public final void callAdVideoCache() {
        notifyEvent("adVideoCache", null);
    }

    public final void callFullVideoAdShow() {
        notifyEvent("fullVideoAdShow", null);
    }

    public final void callFullVideoAdClick() {
        notifyEvent("fullVideoAdClick", null);
    }

    public final void callFullVideoComplete() {
        notifyEvent("fullVideoComplete", null);
    }

    public final void callFullVideoSkippedVideo() {
        notifyEvent("fullVideoSkippedVideo", null);
    }

    public final void callFullVideoAdClosed() {
        notifyEvent("fullVideoAdClosed", null);
    }
}
