// Stand-in for the GroMore per-ad manager (com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager): readiness, eCPM, destroy.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    protected final MediationAdEcpmInfo ecpmInfo;
    protected boolean destroyed;

    public MediationBaseManager(MediationAdEcpmInfo ecpmInfo) {
        this.ecpmInfo = ecpmInfo;
    }

    public boolean isReady() {
        return !destroyed;
    }

    public MediationAdEcpmInfo getBestEcpm() {
        return ecpmInfo;
    }

    /**
     * The one loaded ad is also the one shown, so this is the same record as getBestEcpm.
     */
    public MediationAdEcpmInfo getShowEcpm() {
        return ecpmInfo;
    }

    public void destroy() {
        destroyed = true;
    }
}
