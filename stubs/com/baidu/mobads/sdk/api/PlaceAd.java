// Stand-in part shared by the Baidu ad SDK ads (FullScreenVideoAd, RewardVideoAd, SplashAd): loads for a non-empty place id.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

abstract class PlaceAd {
    final String adPlaceId;
    volatile boolean loaded;

    PlaceAd(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * On the main looper: nothing once destroyed, a failure for an empty place id, else loaded.
     */
    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                if (adPlaceId == null || adPlaceId.isEmpty()) {
                    onLoadFailed("ad place id is empty");
                    return;
                }
                loaded = true;
                onLoaded();
            }
        });
    }

    boolean isDestroyed() {
        return false;
    }

    abstract void onLoadFailed(String reason);

    abstract void onLoaded();

    /**
     * A stable price derived from the place id; "" before load.
     */
    String ecpmLevel() {
        return loaded ? String.valueOf(100 + Math.abs(adPlaceId.hashCode() % 4900)) : "";
    }

    /**
     * Answers a bidding notice (won or lost) as accepted, on the main looper.
     */
    static void answerBidding(final BiddingListener biddingListener) {
        post(new Runnable() {
            @Override
            public void run() {
                biddingListener.onBiddingResult(true, "", new HashMap<String, Object>());
            }
        });
    }
}
