/*
 * Wraps a Baidu full-screen video ad so the mediation framework can load it, bid on it and show
 * it. load takes an optional AdSession from the slot's extra object under "ref", builds the ad on
 * a worker thread and maps each SDK callback to the matching mediation call. The ad field is
 * volatile because it is written on that worker and read by the readiness check, bid result and
 * show tasks. In bidding mode the load reports the SDK's eCPM level as its price, and
 * receiveBidResult later sends a win or loss notice with that session. After onDestroy clears the
 * ad, readiness reports not ready and bid results and show do nothing.
 */
package com.obbevel.mygold.ad.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.fullvideo.MediationCustomFullVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.ad.gdt.Const;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.Reporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.ads.AdInfoUtils;
import app.ads.AdSession;
import app.ads.ThreadUtils;

public class BaiduCustomerFullVideo extends MediationCustomFullVideoLoader {
    private static final String TAG = "GdtAdapter_DEMO_" + BaiduCustomerFullVideo.class.getSimpleName();
    /**
     * Null until load's worker task runs and again after onDestroy, so every reader checks for
     * null first.
     */
    private volatile FullScreenVideoAd mUnifiedInterstitialAD;

    /**
     * Only bidding type 1 makes onAdLoaded report a price.
     */
    public boolean isBidding() {
        return getBiddingType() == 1;
    }

    /**
     * Checks readiness on a worker thread and waits at most 500 ms. A timeout, an interruption,
     * any exception or a null ad all yield not ready.
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        final Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.submit(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if (mUnifiedInterstitialAD != null && mUnifiedInterstitialAD.isReady()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        MediationConstant.AdIsReadyStatus result;
        try {
            result = future.get(500, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    private AdSession priceHolder;

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        if (adSlot != null && adSlot.getMediationAdSlot() != null
                && adSlot.getMediationAdSlot().getExtraObject() != null) {
            // Kept for the bid notices in receiveBidResult. A value under "ref" that is not an
            // AdSession makes this cast throw ClassCastException.
            priceHolder = (AdSession) adSlot.getMediationAdSlot().getExtraObject().get("ref");
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Only an Activity context can build the ad. Any other context reports a load
                // failure without creating one.
                if (context instanceof Activity) {
                    mUnifiedInterstitialAD =
                            new FullScreenVideoAd(context, serviceConfig.getADNNetworkSlotId(), new FullScreenVideoAd.FullScreenVideoAdListener() {
                        @Override
                        public void onAdClick() {
                            callFullVideoAdClick();
                        }

                        @Override
                        public void onAdClose(float v) {
                            callFullVideoAdClosed();
                        }

                        @Override
                        public void onAdFailed(String s) {
                            callLoadFail(Const.LOAD_ERROR, s);
                        }

                        @Override
                        public void onAdLoaded() {
                            Log.i(TAG, "onADLoad");
                            if (isBidding()) {
                                String ecpmLevel = mUnifiedInterstitialAD.getECPMLevel();
                                double ecpm = 0;
                                try {
                                    // The level string is parsed as a number. A negative value
                                    // becomes 0 and an unparsable one leaves 0, so "-5" or "abc"
                                    // bid 0 while "350" bids 350.0.
                                    ecpm = Double.parseDouble(ecpmLevel);
                                    if (ecpm < 0) {
                                        ecpm = 0;
                                    }
                                    Log.i(TAG, "ecpm:" + ecpm);
                                } catch (Exception e) {
                                    Log.e(TAG, "ecpm:" + e.getMessage());
                                }
                                callLoadSuccess(ecpm);
                            } else {
                                callLoadSuccess();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            callFullVideoAdShow();
                        }

                        @Override
                        public void onAdSkip(float v) {
                            callFullVideoSkippedVideo();
                        }

                        @Override
                        public void onVideoDownloadFailed() {
                            // A failed video download is reported to the framework as a load
                            // failure with the video error code.
                            callLoadFail(Const.VIDEO_ERROR, "onVideoDownloadFailed");
                        }

                        @Override
                        public void onVideoDownloadSuccess() {
                            callAdVideoCache();
                        }

                        @Override
                        public void playCompletion() {
                            callFullVideoComplete();
                        }
                    });

                    // Request parameters are set before load so that the request carries them.
                    mUnifiedInterstitialAD.setRequestParameters(AdInfoUtils.buildRequestParameters(3).build());
                    mUnifiedInterstitialAD.load();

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
        // Clearing the field makes pending bid-result and show tasks skip the ad.
        mUnifiedInterstitialAD = null;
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
    public void receiveBidResult(final boolean win, double winnerPrice, final int loseReason, Map<String, Object> stringObjectMap) {
        Log.i(TAG, "receiveBidResultwin:" + win + "winnerPrice:" + winnerPrice + "loseReason:" + loseReason);
        // A negative price is clamped to 0 and the rest is truncated to int, so 12.9 becomes 12.
        if (winnerPrice < 0) {
            winnerPrice = 0;
        }

        final int price = (int) winnerPrice;

        // The SDK notices run through ThreadUtils' background-then-main posting.
        // super.receiveBidResult below is called without waiting for them.
        ThreadUtils.postToBackgroundThenMain(new Runnable() {
            @Override
            public void run() {
                if (mUnifiedInterstitialAD != null) {
                    if (win) {
                        Reporter.report(BaiduCustomerFullVideo.class.getSimpleName(), "", 0, 0, "", "sendWinNotification", ImmutableMap.of(
                                "win", win + "", "price", price + "", "reason", loseReason + ""
                        ));
                        final BiddingListener winListener = new BiddingListener() {
                            @Override
                            public void onBiddingResult(boolean isSucceed, String msg, HashMap<String, Object> extMap) {
                                LogUtils.info(TAG, "onBiddingResult-win: " + isSucceed + " msg信息：" + msg);
                            }
                        };
                        // The win notice builds its params from the session captured in load and
                        // the clamped price.
                        mUnifiedInterstitialAD.biddingSuccess(AdInfoUtils
                                .getBiddingSuccessParams(priceHolder, price), winListener);
                    } else {
                        int nurl = price;
                        if (nurl == 0 && priceHolder != null) {
                            int priceHolder_ecpm = priceHolder.getEcpmValue();
                            if (priceHolder_ecpm > 0) {
                                nurl = priceHolder_ecpm;
                            }
                        }
                        Log.i(TAG, "sendLossNotificationwin:" + win + ",winnerPrice:" + nurl + ",loseReason:" + loseReason);
                        Reporter.report(BaiduCustomerFullVideo.class.getSimpleName(), "", 0, 0, "", "sendLossNotification", ImmutableMap.of(
                                "win", win + "", "price", price + "", "reason", loseReason + ""
                        ));

                        final BiddingListener loseListener = new com.baidu.mobads.sdk.api.BiddingListener() {

                            @Override
                            public void onBiddingResult(boolean isSucceed, String msg, HashMap<String, Object> extMap) {
                                Log.i(TAG, "onBiddingResult-loss: " + isSucceed + " msg信息：" + msg);
                            }
                        };
                        // The loss notice passes the session from load and the clamped price to
                        // the SDK's biddingFail.
                        mUnifiedInterstitialAD.biddingFail(AdInfoUtils.getBiddingFailParams(
                                priceHolder, price),
                                loseListener);
                    }
                }
            }
        });
        super.receiveBidResult(win, winnerPrice, loseReason, stringObjectMap);
    }

    @Override
    public void showAd(Activity activity) {
        Log.i(TAG, "自定义的showAd");
        // The ad is shown only if it still exists when the posted task runs. If it was cleared,
        // nothing is shown and nothing is reported.
        ThreadUtils.postToBackgroundThenMain(new Runnable() {
            @Override
            public void run() {
                if (mUnifiedInterstitialAD != null) {
                    mUnifiedInterstitialAD.show();
                }
            }
        });
    }
}
