/*
 * Adapts a third-party SplashAd to the mediation SDK's custom splash loader contract. load keeps
 * the AdSession passed in the slot's "ref" extra, then builds and loads the SplashAd on a
 * ThreadUtils worker. The SplashAd's listener reports load, click, show, skip, dismiss and failure
 * back through the loader's call* methods. The SplashAd sits in a volatile field shared by that
 * worker, isReadyCondition, showAd, receiveBidResult and onDestroy, so each of them checks it for
 * null first. As a result, showAd and bid notifications do nothing before load has created the ad
 * or after onDestroy has cleared it.
 */
package com.obbevel.mygold.ad.baidu;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.ad.gdt.Const;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.ads.ThreadUtils;
import app.ads.AdInfoUtils;
import app.ads.AdSession;

public class BaiduCustomerSplash extends MediationCustomSplashLoader {
    private static final String TAG = "BaiduSplash";
    /**
     * Records the last load outcome: true after onADLoaded, false after onAdFailed.
     */
    private boolean isLoadSuccess;
    /**
     * Volatile because load writes it on a worker thread while other methods read it from their
     * own threads; onDestroy resets it to null.
     */
    private volatile SplashAd mSplashAD;

    /**
     * Session object taken from the slot extras under "ref"; it stays null when the slot carries
     * no extras. It receives the request id as its tag and supplies the ECPM value and bidding
     * parameters for bid notifications.
     */
    private AdSession priceHolder;

    /**
     * True only when the mediation layer reports bidding type 1.
     */
    public boolean isBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Readiness is checked on a ThreadUtils thread, and the caller waits at most 500 ms for
        // the answer.
        Future<MediationConstant.AdIsReadyStatus> future =
                ThreadUtils.submit(new Callable<MediationConstant.AdIsReadyStatus>() {
                    @Override
                    public MediationConstant.AdIsReadyStatus call() throws Exception {
                        if (mSplashAD != null && mSplashAD.isReady()) {
                            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                        }
                        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                    }
                });
        try {
            // A timeout, an interruption or an exception thrown by the task all land in the catch
            // below, so a slow check reports not ready instead of blocking the caller.
            MediationConstant.AdIsReadyStatus adIsReadyStatus = future.get(500, TimeUnit.MILLISECONDS);
            if (adIsReadyStatus != null) {
                return adIsReadyStatus;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the task returned null or the wait failed.
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // Each link of the chain is null-checked. A missing "ref" key leaves priceHolder null, and
        // a value that is not an AdSession throws ClassCastException here.
        if (adSlot != null && adSlot.getMediationAdSlot() != null && adSlot.getMediationAdSlot().getExtraObject() != null) {
            priceHolder = (AdSession) adSlot.getMediationAdSlot().getExtraObject().get("ref");
        }

        // Creation and loading run on a worker, so load returns at once and the outcome arrives
        // later through the listener.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                RequestParameters.Builder builder = AdInfoUtils.buildRequestParameters(1);
                // The field is assigned before load() is called below, so the listener callbacks
                // can read mSplashAD.
                mSplashAD = new SplashAd(context, serviceConfig.getADNNetworkSlotId(), builder.build(), new SplashInteractionListener() {


                    @Override
                    public void onADLoaded() {
                        if (priceHolder != null) {
                            // The request id may arrive as an Integer or a String and is stored in
                            // the session tag as text, e.g. Integer 42 becomes "42". Any other
                            // type, or null, leaves the tag unchanged.
                            Object requestId = mSplashAD.getAdDataForKey("request_id");
                            if (requestId != null) {
                                if (requestId instanceof Integer) {
                                    priceHolder.tag = "" + (Integer) requestId;
                                } else if (requestId instanceof String) {
                                    priceHolder.tag = (String) requestId;
                                }
                            }
                        }
                        isLoadSuccess = true;
                        Log.i(TAG, "onADLoaded");
                        // The ECPM level string is parsed as a double. A negative value is clamped
                        // to 0, and a null or unparseable string is caught and leaves 0. For
                        // example, "35.5" gives 35.5, "-1" gives 0 and "abc" gives 0.
                        String ecpmLevel = mSplashAD.getECPMLevel();
                        double ecpm = 0;
                        try {
                            ecpm = Double.parseDouble(ecpmLevel);
                            if (ecpm < 0) {
                                ecpm = 0;
                            }
                            Log.i(TAG, "ecpm:" + ecpm);
                        } catch (Exception e) {
                            Log.e(TAG, "ecpm:" + e.getMessage());
                        }
                        // The parsed price is reported whether or not the slot is bidding.
                        callLoadSuccess(ecpm);
                    }


                    @Override
                    public void onAdClick() {
                        Log.i(TAG, "onAdClick");
                        callSplashAdClicked();
                    }

                    @Override
                    public void onAdDismissed() {
                        Log.i(TAG, "onAdDismissed");
                        callSplashAdDismiss();
                    }

                    @Override
                    public void onAdSkip() {
                        callSplashAdSkip();
                    }

                    @Override
                    public void onAdExposed() {

                    }

                    @Override
                    public void onAdPresent() {
                        Log.i(TAG, "onAdPresent");
                        callSplashAdShow();
                    }

                    @Override
                    public void onAdFailed(String s) {
                        // Failure clears the success flag and forwards the network's message with
                        // Const.LOAD_ERROR.
                        isLoadSuccess = false;
                        callLoadFail(Const.LOAD_ERROR, s);
                    }

                    @Override
                    public void onAdCacheSuccess() {
                        Log.i(TAG, "onAdCacheSuccess");
                    }

                    @Override
                    public void onAdCacheFailed() {
                        Log.i(TAG, "onAdCacheFailed");
                    }

                    @Override
                    public void onLpClosed() {
                        Log.i(TAG, "onLpClosed");
                    }


                });
                mSplashAD.load();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Destruction is handed to ThreadUtils.postToBackgroundThenMain rather than done inline.
        // Clearing the field afterwards turns later showAd and bid-result calls into no-ops.
        ThreadUtils.postToBackgroundThenMain(new Runnable() {
            @Override
            public void run() {
                if (mSplashAD != null) {
                    mSplashAD.destroy();
                    mSplashAD = null;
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
        // Negative prices are clamped, then truncated to an int: 12.9 becomes 12 and -3 becomes 0.
        if (winnerPrice < 0) {
            winnerPrice = 0;
        }
        final int price = (int) winnerPrice;
        // If the ad is already destroyed when the task runs, no notification is sent, but the
        // superclass call below still happens.
        ThreadUtils.postToBackgroundThenMain(new Runnable() {
            @Override
            public void run() {
                if (mSplashAD != null) {
                    if (win) {
                        Reporter.report("BaiduCustomerSplash", "", 0, 0, "", "sendWinNotification", ImmutableMap.of("win", "" + win, "price", "" + price, "reason", "" + loseReason));
                        BiddingListener biddingListener = new BiddingListener() {
                            @Override
                            public void onBiddingResult(boolean isWin, String msg, HashMap<String, Object> ext) {
                                LogUtils.info(TAG, "onBiddingResult-win: " + isWin + " msg信息：" + msg);
                            }
                        };
                        // Win parameters are built from the session and the truncated price; the
                        // listener only logs the SDK's reply.
                        mSplashAD.biddingSuccess(AdInfoUtils.getBiddingSuccessParams(priceHolder, price), biddingListener);
                    } else {
                        // For logging, a zero price falls back to the session's ECPM value when
                        // that value is positive; e.g. price 0 and getEcpmValue() 80 logs 80.
                        int lossPrice = price;
                        if (lossPrice == 0 && priceHolder != null) {
                            int ecpmValue = priceHolder.getEcpmValue();
                            if (ecpmValue > 0)
                                lossPrice = ecpmValue;
                        }
                        Log.i(TAG, "sendLossNotification" + "win:" + win + ",winnerPrice:" + lossPrice + ",loseReason:" + loseReason);
                        Reporter.report("BaiduCustomerSplash", "", 0, 0, "", "sendLossNotification", ImmutableMap.of("win", "" + win, "price", "" + price, "reason", "" + loseReason));
                        BiddingListener biddingListener = new BiddingListener() {
                            @Override
                            public void onBiddingResult(boolean isWin, String msg, HashMap<String, Object> ext) {
                                Log.i(TAG, "onBiddingResult-loss: " + isWin + " msg信息：" + msg);
                            }
                        };
                        // Loss parameters are built from the session and the truncated price; the
                        // listener only logs the reply.
                        mSplashAD.biddingFail(AdInfoUtils.getBiddingFailParams(priceHolder, price), biddingListener);
                    }
                }
            }
        });
        // Runs synchronously with the clamped, untruncated price, so it may complete before the
        // posted notification task has run.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        ThreadUtils.postToBackgroundThenMain(new Runnable() {
            @Override
            public void run() {
                // The container is emptied first so the splash is its only child. Nothing happens
                // when the ad is not loaded, has been destroyed, or the container is null.
                if (mSplashAD != null && viewGroup != null) {
                    viewGroup.removeAllViews();
                    mSplashAD.show(viewGroup);
                }
            }
        });
    }
}
