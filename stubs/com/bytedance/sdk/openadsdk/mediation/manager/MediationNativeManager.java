// Stand-in for the GroMore feed-ad manager (com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager).
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationNativeManager extends MediationBaseManager {
    public MediationNativeManager(MediationAdEcpmInfo ecpmInfo) {
        super(ecpmInfo);
    }

    /**
     * Feed ads here are template (express) ads rendered by the stand-in.
     */
    public boolean isExpress() {
        return true;
    }
}
