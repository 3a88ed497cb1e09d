package com.obbevel.mygold.ad.ks;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.kwad.sdk.api.KsNativeAd;

/** A self-rendered Kuaishou ad handed to the mediation layer. */
public class KsNativeAdRender extends MediationCustomNativeAd {
    public final Context context;
    public final KsNativeAd ad;

    public KsNativeAdRender(Context context, KsNativeAd ad) {
        this.context = context;
        this.ad = ad;
    }
}
