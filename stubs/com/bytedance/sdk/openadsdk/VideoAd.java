// Stand-in part shared by the Pangle/CSJ SDK video ads (TTFullScreenVideoAd, TTRewardVideoAd): an ad that shows once.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

abstract class VideoAd {
    private boolean shown;
    private final MediationBaseManager manager;

    VideoAd(String codeId) {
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

    /**
     * An ad shows once; a destroyed or already shown ad does nothing. Else the show callbacks
     * run on the main looper.
     */
    void showOnce(Runnable callbacks) {
        if (!manager.isReady()) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(callbacks);
    }
}
