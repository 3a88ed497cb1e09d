// Stand-in for the Baidu ad SDK full-screen video (com.baidu.mobads.sdk.api.FullScreenVideoAd): loads for a non-empty place id; show delivers show, completion, close.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.LinkedHashMap;

public class FullScreenVideoAd extends PlaceAd {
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

    private final FullScreenVideoAdListener listener;
    private RequestParameters requestParameters;
    private volatile boolean shown;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters parameters) {
        requestParameters = parameters;
    }

    @Override
    void onLoadFailed(String reason) {
        listener.onAdFailed(reason);
    }

    @Override
    void onLoaded() {
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        shown = true;
        post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }

    /**
     * A stable price derived from the place id; "" before load.
     */
    public String getECPMLevel() {
        return ecpmLevel();
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, final BiddingListener biddingListener) {
        answerBidding(biddingListener);
    }

    public void biddingFail(LinkedHashMap<String, Object> params, final BiddingListener biddingListener) {
        answerBidding(biddingListener);
    }
}
