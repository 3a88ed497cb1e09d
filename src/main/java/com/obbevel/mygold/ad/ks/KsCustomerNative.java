/*
 * Custom native-ad loader that fetches one ad per request from the Ks SDK and hands it to the
 * mediation framework. load picks self-rendering, which wraps a KsNativeAd in KsNativeAdRender, or
 * template rendering, which wraps a KsFeedAd in KsNativeExpressAd, according to isNativeAd and
 * isExpressRender; in bidding mode the wrapper gets the ad's ecpm, clamped at zero.
 * receiveBidResult reports the auction outcome and, on a loss, tells the self-rendered ad the
 * winning price, falling back to the ecpm in the AdSession passed through the slot's extra object.
 */
package com.obbevel.mygold.ad.ks;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import app.ads.AdSession;
import app.ads.ThreadUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.google.common.collect.ImmutableMap;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.obbevel.mygold.ad.gdt.Const;
import com.obbevel.mygold.utils.Reporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class KsCustomerNative extends MediationCustomNativeLoader {
    private static final String TAG = "KsCustomerNative";
    /**
     * Taken from the slot's extra object under "ref"; stays null when the slot, mediation slot or
     * extra map is missing, and only the loss-price fallback reads it.
     */
    private AdSession priceHolder;
    /**
     * Kept so the template path can read the mute setting when the feed ad arrives.
     */
    AdSlot adSlot;
    KsNativeExpressAd expressAd;
    /**
     * Set only by the self-render path; receiveBidResult reports only when this is non-null, so
     * template loads send no win or loss report.
     */
    KsNativeAd ad;

    public boolean isBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig config) {
        this.adSlot = adSlot;
        // The cast throws ClassCastException if "ref" holds anything other than an AdSession.
        if (adSlot != null && adSlot.getMediationAdSlot() != null && adSlot.getMediationAdSlot().getExtraObject() != null) {
            priceHolder = (AdSession) adSlot.getMediationAdSlot().getExtraObject().get("ref");
        }
        ThreadUtils.postToBackgroundThenMain(new Runnable() {
            @Override
            public void run() {


                KsLoadManager mKsLoadManager = KsAdSDK.getLoadManager();
                // parseLong throws NumberFormatException for a non-numeric slot id; adNum(1)
                // requests a single ad.
                KsScene scene = new KsScene.Builder(Long.parseLong(config.getADNNetworkSlotId())).adNum(1).build();


                // If neither render mode applies, no request is made and the framework receives no
                // callback.
                if (isNativeAd()) {
                    Log.i(TAG, "自渲染");
                    mKsLoadManager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {

                        @Override
                        public void onError(int i, String s) {
                            Log.i(TAG, "onNoAD errorCode = " + i + " errorMessage = " + s);
                            callLoadFail(i, s);
                        }

                        @Override
                        public void onNativeAdLoad(@Nullable List<KsNativeAd> ads) {
                            List<MediationCustomNativeAd> adList = new ArrayList<>();

                            // A null or empty list is reported as a load failure with
                            // Const.LOAD_ERROR rather than as an empty success.
                            if (ads == null || ads.isEmpty()) {
                                callLoadFail(Const.LOAD_ERROR, "no ad");
                                return;
                            }

                            // Only the first ad is wrapped, matching the single ad requested.
                            KsNativeAd ks = ads.get(0);
                            ad = ks;
                            KsNativeAdRender render = new KsNativeAdRender(context, ks);
                            if (isBidding()) {
                                // Negative ecpm clamps to zero, so -1 becomes 0.0 while 350
                                // becomes 350.0.
                                double ecpmLevel = ((double) ks.getECPM());
                                if (ecpmLevel < 0) {
                                    ecpmLevel = 0;
                                }
                                Log.e(TAG, "ecpm:" + ecpmLevel);
                                render.setBiddingPrice(ecpmLevel);

                            }
                            adList.add(render);
                            callLoadSuccess(adList);
                        }
                    });
                } else if (isExpressRender()) {
                    Log.i(TAG, "模板渲染");
                    mKsLoadManager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            Log.i(TAG, "onNoAD errorCode = " + i + " errorMessage = " + s);
                            // The SDK's message is replaced by "no ad" here, unlike the
                            // self-render path, which passes it through.
                            callLoadFail(i, "no ad");
                        }

                        @Override
                        public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                            List<MediationCustomNativeAd> adList = new ArrayList<>();
                            if (list == null || list.isEmpty()) {
                                callLoadFail(Const.LOAD_ERROR, "no ad");
                                return;
                            }
                            KsFeedAd ks = list.get(0);
                            // Sound is on unless the mediation slot says muted; a missing slot or
                            // mediation slot also leaves sound on.
                            ks.setVideoSoundEnable(adSlot == null || adSlot.getMediationAdSlot() == null || !adSlot.getMediationAdSlot().isMuted());
                            expressAd = new KsNativeExpressAd(context, ks);

                            if (isBidding()) {
                                double ecpmLevel = (double) ks.getECPM();
                                if (ecpmLevel < 0) {
                                    ecpmLevel = 0;
                                }
                                Log.e(TAG, "ecpm:" + ecpmLevel);
                                expressAd.setBiddingPrice(ecpmLevel);

                            }


                            adList.add(expressAd);
                            callLoadSuccess(adList);
                        }
                    });
                }


            }
        });
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> ext) {
        Log.i(TAG, "receiveBidResult" + "win:" + win + "winnerPrice:" + winnerPrice + "loseReason:" + loseReason);
        // Negative prices clamp to zero and intPrice truncates, so 12.9 becomes 12.
        double price = winnerPrice;
        if (winnerPrice < 0) {
            price = 0;
        }
        double finalWinnerPrice = price;
        int intPrice = (int) finalWinnerPrice;
        ThreadUtils.postToBackgroundThenMain(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    if (win) {
                        Reporter.report("KsCustomerNative", "", 0, 0, "", "sendWinNotification",
                                ImmutableMap.of("win", "" + win, "price", "" + intPrice, "reason", "" + loseReason));
                    } else {
                        // 没有出价时用竞价方记录的价格
                        int lossPrice = intPrice;
                        // With no winning price, the session's ecpm stands in: a price of 0 and an
                        // ecpm of 80 give lossPrice 80, while an ecpm of 0 or below leaves it at
                        // 0.
                        if (lossPrice == 0 && getPriceHolder() != null) {
                            int winnerPrice = getPriceHolder().getEcpmValue();
                            if (winnerPrice > 0) {
                                lossPrice = winnerPrice;
                            }
                        }
                        Log.i(TAG, "sendLossNotification" + "win:" + win + ",winnerPrice:" + lossPrice + ",loseReason:" + loseReason);
                        Reporter.report("KsCustomerNative", "", 0, 0, "", "sendLossNotification",
                                ImmutableMap.of("win", "" + win, "price", "" + lossPrice, "reason", "" + loseReason));
                        AdExposureFailedReason failedReason = new AdExposureFailedReason();
                        failedReason.winEcpm = lossPrice;
                        // Tells the SDK the ad lost, carrying lossPrice as winEcpm.
                        ad.reportAdExposureFailed(2, failedReason);
                    }
                }
            }
        });


        // Runs at once, before the posted report, and passes the clamped price rather than the raw
        // one.
        super.receiveBidResult(win, finalWinnerPrice, loseReason, ext);
    }

    private AdSession getPriceHolder() {
        return priceHolder;
    }
}
