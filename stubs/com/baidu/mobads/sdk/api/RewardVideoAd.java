// Stand-in for the Baidu ad SDK reward video (com.baidu.mobads.sdk.api.RewardVideoAd): loads for a non-empty place id; show delivers show, completion, reward in the SDK's screen, close when it finishes.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends ScreenVideoAd {
    public interface RewardVideoAdListener extends ScreenVideoListener {
        void onRewardVerify(boolean rewardVerify);
    }

    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(context, adPlaceId, listener);
        this.listener = listener;
    }

    @Override
    void onCompleted() {
        listener.onRewardVerify(true);
    }
}
