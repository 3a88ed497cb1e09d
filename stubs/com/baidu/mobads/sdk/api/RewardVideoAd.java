// Stand-in for the Baidu ad SDK reward video (com.baidu.mobads.sdk.api.RewardVideoAd): loads for a non-empty place id; show delivers show, completion, reward, close.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends PlaceAd {
    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void onAdSkip(float playScale);

        void onAdClose(float playScale);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onRewardVerify(boolean rewardVerify);
    }

    private final RewardVideoAdListener listener;
    private boolean shown;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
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
     * An ad shows once, after it has loaded.
     */
    public void show() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onRewardVerify(true);
            listener.onAdClose(1f);
        });
    }
}
