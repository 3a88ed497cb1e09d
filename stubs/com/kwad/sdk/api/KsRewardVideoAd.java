// Stand-in for the Kuaishou SDK reward video ad (com.kwad.sdk.api.KsRewardVideoAd): show delivers start, end, reward in the SDK's screen, dismiss when it finishes.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.proxy.app.KsRewardVideoActivity;

import java.util.Map;

import adscreen.AdScreen;

public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extra);

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    private final long posId;
    private boolean shown;
    private int bidEcpm;
    private AdExposureFailedReason exposureFailedReason;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    /**
     * Usable until shown.
     */
    public boolean isAdEnable() {
        return !shown;
    }

    /**
     * A stable price derived from the pos id.
     */
    public int getECPM() {
        return (int) (100 + posId % 4900);
    }

    public void setBidEcpm(int ecpm) {
        bidEcpm = ecpm;
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        exposureFailedReason = reason;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * videoPlayConfig is the SDK's optional play config; the stand-in plays the same either way.
     * The SDK's screen comes over the activity; dismiss comes when it finishes.
     */
    public void showRewardVideoAd(Activity activity, Object videoPlayConfig) {
        if (shown) {
            return;
        }
        shown = true;
        AdScreen.show(activity, KsRewardVideoActivity.class, () -> {
            if (listener != null) {
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }
        }, () -> {
            if (listener != null) {
                listener.onPageDismiss();
            }
        });
    }
}
