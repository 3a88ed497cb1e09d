// Stand-in for the GroMore custom native ad base (com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd), subclassed by adapters.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

public class MediationCustomNativeAd {
    double biddingPrice;

    public void setBiddingPrice(double price) {
        this.biddingPrice = price;
    }
}
