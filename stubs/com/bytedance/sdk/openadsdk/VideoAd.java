// Stand-in part shared by the Pangle/CSJ SDK video ads (TTFullScreenVideoAd, TTRewardVideoAd): an ad that shows once, in the SDK's own screen.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;

import adscreen.AdScreen;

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
     * An ad shows once; a destroyed or already shown ad does nothing. Else it starts the SDK's
     * screen over the activity: onTop runs once that screen is on top, onClose when it finishes.
     */
    void showOnce(Activity activity, Runnable onTop, Runnable onClose) {
        if (!manager.isReady()) {
            return;
        }
        shown = true;
        AdScreen.show(activity, Stub_Standard_Portrait_Activity.class, onTop, onClose);
    }
}
