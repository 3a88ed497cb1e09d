// Stand-in part shared by the Baidu ad SDK's full-screen and reward videos: loads for a non-empty place id; shows once after load, in the SDK's own screen.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import adscreen.AdScreen;

abstract class ScreenVideoAd extends PlaceAd {
    private final Context context;
    private final ScreenVideoListener listener;
    volatile boolean shown;

    ScreenVideoAd(Context context, String adPlaceId, ScreenVideoListener listener) {
        super(adPlaceId);
        this.context = context;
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
     * Starts the SDK's screen from the ad's context: once it is on top show, completion, what the
     * ad adds on completion; close when it finishes.
     */
    public void show() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        AdScreen.show(context, MobRewardVideoActivity.class, () -> {
            listener.onAdShow();
            listener.playCompletion();
            onCompleted();
        }, () -> listener.onAdClose(1f));
    }

    void onCompleted() {
    }
}
