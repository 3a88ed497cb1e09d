// Stand-in for the GroMore custom native adapter base (com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomBaseLoader {
    public boolean isExpressRender() {
        return getServiceConfig() != null && getServiceConfig().isExpressRender();
    }

    public boolean isNativeAd() {
        return !isExpressRender();
    }

    /**
     * The host hears the highest bidding price among the ads, with the ads themselves.
     */
    public final void callLoadSuccess(List<MediationCustomNativeAd> ads) {
        double ecpm = 0;
        for (MediationCustomNativeAd ad : ads) {
            ecpm = Math.max(ecpm, ad.biddingPrice);
        }
        deliverLoadSuccess(ecpm, ads);
    }
}
