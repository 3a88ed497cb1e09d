// Stand-in for the Baidu ad SDK full-screen video (com.baidu.mobads.sdk.api.FullScreenVideoAd): loads for a non-empty place id; show delivers show, completion, close.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class FullScreenVideoAd {
    public interface FullScreenVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void onAdSkip(float playScale);

        void onAdClose(float playScale);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }

    private final String adPlaceId;
    private final FullScreenVideoAdListener listener;
    private RequestParameters requestParameters;
    private volatile boolean loaded;
    private volatile boolean shown;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters parameters) {
        requestParameters = parameters;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                if (adPlaceId == null || adPlaceId.isEmpty()) {
                    listener.onAdFailed("ad place id is empty");
                    return;
                }
                loaded = true;
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        shown = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.playCompletion();
                listener.onAdClose(1f);
            }
        });
    }

    /**
     * A stable price derived from the place id; "" before load.
     */
    public String getECPMLevel() {
        return loaded ? String.valueOf(100 + Math.abs(adPlaceId.hashCode() % 4900)) : "";
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, final BiddingListener biddingListener) {
        post(new Runnable() {
            @Override
            public void run() {
                biddingListener.onBiddingResult(true, "", new HashMap<String, Object>());
            }
        });
    }

    public void biddingFail(LinkedHashMap<String, Object> params, final BiddingListener biddingListener) {
        post(new Runnable() {
            @Override
            public void run() {
                biddingListener.onBiddingResult(true, "", new HashMap<String, Object>());
            }
        });
    }
}
