// Stand-in part shared by the Baidu ad SDK's full-screen and reward videos: loads for a non-empty place id; shows once after load.
package com.baidu.mobads.sdk.api;

abstract class ScreenVideoAd extends PlaceAd {
    private final ScreenVideoListener listener;
    volatile boolean shown;

    ScreenVideoAd(String adPlaceId, ScreenVideoListener listener) {
        super(adPlaceId);
        this.listener = listener;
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

    /**
     * Show, completion, what the ad adds on completion, close.
     */
    public void show() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            onCompleted();
            listener.onAdClose(1f);
        });
    }

    void onCompleted() {
    }
}
