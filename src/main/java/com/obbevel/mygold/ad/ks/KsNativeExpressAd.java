package com.obbevel.mygold.ad.ks;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.kwad.sdk.api.KsFeedAd;

/** A Kuaishou template (express) feed ad handed to the mediation layer. */
public class KsNativeExpressAd extends MediationCustomNativeAd {
    public final Context context;
    public final KsFeedAd ad;

    public KsNativeExpressAd(Context context, KsFeedAd ad) {
        this.context = context;
        this.ad = ad;
    }
}
