// Stand-in for the Pangle/CSJ SDK full-screen video ad (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd): show delivers show, complete in the SDK's screen, close when it finishes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd extends VideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        super(codeId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * An ad shows once; a destroyed or already shown ad does nothing. Close comes when the ad's
     * screen finishes.
     */
    public void showFullScreenVideoAd(Activity activity) {
        showOnce(activity, () -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
    }
}
