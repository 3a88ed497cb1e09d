// Stand-in for the Pangle/CSJ SDK full-screen video ad (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd): show delivers show, complete, close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private boolean shown;
    private FullScreenVideoAdInteractionListener listener;
    private final MediationBaseManager manager;

    TTFullScreenVideoAd(String codeId) {
        manager = new MediationBaseManager(new MediationAdEcpmInfo(codeId, "pangle")) {
            @Override
            public boolean isReady() {
                return super.isReady() && !shown;
            }
        };
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * An ad shows once; a destroyed or already shown ad does nothing.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (!manager.isReady()) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoComplete();
                    listener.onAdClose();
                }
            }
        });
    }
}
