// Stand-in for the GroMore custom banner adapter base (com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomBannerLoader extends MediationCustomBaseLoader {
    /**
     * The host adds this view to its banner container.
     */
    public abstract View getAdView();

    public final void callBannerAdShow() {
        notifyEvent("bannerAdShow", null);
    }

    public final void callBannerAdClick() {
        notifyEvent("bannerAdClick", null);
    }

    public final void callBannerAdClosed() {
        notifyEvent("bannerAdClosed", null);
    }
}
