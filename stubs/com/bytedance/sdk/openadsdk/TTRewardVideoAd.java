// Stand-in for the Pangle/CSJ SDK reward video ad (com.bytedance.sdk.openadsdk.TTRewardVideoAd): show delivers show, complete, reward in the SDK's screen, close when it finishes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd extends VideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        super(slot.codeId);
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * An ad shows once; a destroyed or already shown ad does nothing. The reward carries the
     * slot's reward name and amount; close comes when the ad's screen finishes.
     */
    public void showRewardVideoAd(Activity activity) {
        showOnce(activity, () -> {
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete();
            Bundle extra = new Bundle();
            extra.putInt("reward_extra_key_error_code", 0);
            extra.putString("reward_extra_key_error_msg", "");
            extra.putString("reward_extra_key_reward_name", slot.getRewardName());
            extra.putFloat("reward_extra_key_reward_amount", slot.getRewardAmount());
            extra.putFloat("reward_extra_key_reward_propose", 1f);
            listener.onRewardArrived(true, 0, extra);
        }, () -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
    }
}
