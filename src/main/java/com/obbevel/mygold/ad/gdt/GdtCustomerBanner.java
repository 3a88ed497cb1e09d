/*
 * Adapts a UnifiedBannerView to the mediation SDK's custom banner loader contract. load keeps the
 * AdSession from the slot's "ref" extra and, on a ThreadUtils worker, builds the banner only when
 * the context is an Activity, then starts its load. Listener callbacks report the load result,
 * exposure, click and close through the loader's call* methods. The banner sits in a volatile
 * field that getAdView, isReadyCondition and receiveBidResult read and onDestroy clears.
 */
package com.obbevel.mygold.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.google.common.collect.ImmutableMap;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.obbevel.mygold.utils.Reporter;

import java.util.Map;

import app.ads.ThreadUtils;
import app.ads.AdSession;

public class GdtCustomerBanner extends MediationCustomBannerLoader {
    private static final String TAG = "GdtAdapter_DEMO_" + GdtCustomerBanner.class.getSimpleName();
    /**
     * Volatile because the worker in load creates it and onDestroy nulls it, while other threads
     * read it.
     */
    private volatile UnifiedBannerView mUnifiedBannerView;

    /**
     * Session from the slot extras under "ref", or null when absent; it supplies a fallback price
     * for loss notifications.
     */
    private AdSession priceHolder;

    @Override
    public View getAdView() {
        // Returns null until the worker has built the view, and again after onDestroy.
        return mUnifiedBannerView;
    }

    public boolean isBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Unlike the splash adapter, validity is checked directly on the calling thread.
        if (mUnifiedBannerView != null && mUnifiedBannerView.isValid()) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // Same guarded extraction as the splash adapter; a non-AdSession value under "ref" throws
        // ClassCastException.
        if (adSlot != null && adSlot.getMediationAdSlot() != null && adSlot.getMediationAdSlot().getExtraObject() != null) {
            priceHolder = (AdSession) adSlot.getMediationAdSlot().getExtraObject().get("ref");
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // A banner needs an Activity; any other context fails the load at once with an
                // explanatory message.
                if (context instanceof Activity) {
                    mUnifiedBannerView = new UnifiedBannerView((Activity) context, serviceConfig.getADNNetworkSlotId(), new UnifiedBannerADListener() {
                        @Override
                        public void onADReceive() {
                            Log.i(TAG, "onADReceive");
                            // In bidding mode the banner's ECPM is reported as the price, with
                            // negatives clamped to 0; otherwise the load succeeds without a price.
                            if (isBidding()) {
                                double ecpm = mUnifiedBannerView.getECPM();
                                if (ecpm < 0) {
                                    ecpm = 0;
                                }
                                Log.e(TAG, "ecpm:" + ecpm);
                                callLoadSuccess(ecpm);
                            } else {
                                callLoadSuccess();
                            }
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            // A null error still fails the load, using Const.LOAD_ERROR and "no
                            // ad".
                            if (adError != null) {
                                Log.i(TAG,
                                        "onNoAD errorCode = " + adError.getErrorCode() + " errorMessage = " + adError.getErrorMsg());
                                callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
                            } else {
                                callLoadFail(Const.LOAD_ERROR, "no ad");
                            }

                        }

                        @Override
                        public void onADExposure() {
                            Log.i(TAG, "onADExposure");
                            callBannerAdShow();
                        }

                        @Override
                        public void onADClicked() {
                            Log.i(TAG, "onADClicked");
                            callBannerAdClick();
                        }


                        @Override
                        public void onADClosed() {
                            Log.i(TAG, "onADClosed");
                            callBannerAdClosed();
                        }

                        @Override
                        public void onADLeftApplication() {
                            Log.i(TAG, "onADLeftApplication");
                        }
                    });

                    // The refresh interval is set to 0 before loadAD starts the request.
                    mUnifiedBannerView.setRefresh(0);
                    mUnifiedBannerView.loadAD();
                } else {
                    callLoadFail(Const.LOAD_ERROR, "context is not Activity");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Destruction runs through ThreadUtils.execute, and the field is cleared after destroy.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (mUnifiedBannerView != null) {
                    mUnifiedBannerView.destroy();
                    mUnifiedBannerView = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        Log.i(TAG, "receiveBidResult" + "win:" + win + "winnerPrice:" + winnerPrice + "loseReason:" + loseReason);
        // Clamps, then truncates: 7.8 becomes 7 and -2 becomes 0.
        if (winnerPrice < 0) {
            winnerPrice = 0;
        }
        final int price = (int) winnerPrice;
        ThreadUtils.postToBackgroundThenMain(new Runnable() {
            @Override
            public void run() {
                // A local copy keeps the null check and the notification calls on the same object,
                // even if onDestroy clears the field meanwhile.
                final UnifiedBannerView bannerView = mUnifiedBannerView;
                if (bannerView != null) {
                    if (win) {
                        Reporter.report("GdtCustomerBanner", "", 0, 0, "", "sendWinNotification", ImmutableMap.of("win", "" + win, "price", "" + price, "reason", "" + loseReason));
                        bannerView.sendWinNotification(price);
                    } else {
                        // Lose reasons 1 and 2 pass through unchanged; every other value,
                        // including 0, is sent as 10001.
                        int mappedLoseReason = 10001;
                        switch (loseReason) {
                            case 1:
                                mappedLoseReason = 1;
                                break;
                            case 2:
                                mappedLoseReason = 2;
                                break;
                        }
                        // A zero price falls back to the session's ECPM when that is positive. For
                        // example, price 0 with getEcpmValue() 80 sends 80 to both the report and
                        // sendLossNotification.
                        int lossPrice = price;
                        if (lossPrice == 0 && priceHolder != null) {
                            int ecpmValue = priceHolder.getEcpmValue();
                            if (ecpmValue > 0)
                                lossPrice = ecpmValue;
                        }
                        Log.i(TAG, "sendLossNotification" + "win:" + win + ",winnerPrice:" + lossPrice + ",loseReason:" + loseReason);
                        Reporter.report("GdtCustomerBanner", "", 0, 0, "", "sendLossNotification", ImmutableMap.of("win", "" + win, "price", "" + lossPrice, "reason", "" + loseReason));
                        bannerView.sendLossNotification(lossPrice, mappedLoseReason, "");
                    }
                }
            }
        });
        // Called right away with the clamped, untruncated price, while the notification task may
        // still be pending.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
    }

}
