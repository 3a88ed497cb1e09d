// Stand-in for the Pangle/CSJ SDK reward video ad (com.bytedance.sdk.openadsdk.TTRewardVideoAd): show delivers show, complete, reward, close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {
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
    private boolean shown;
    private RewardAdInteractionListener listener;
    private final MediationBaseManager manager;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
        manager = new MediationBaseManager(new MediationAdEcpmInfo(slot.codeId, "pangle")) {
            @Override
            public boolean isReady() {
                return super.isReady() && !shown;
            }
        };
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * An ad shows once; a destroyed or already shown ad does nothing. The reward carries the
     * slot's reward name and amount.
     */
    public void showRewardVideoAd(Activity activity) {
        if (!manager.isReady()) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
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
                listener.onAdClose();
            }
        });
    }
}
