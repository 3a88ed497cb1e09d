// Stand-in for the GroMore constants (com.bytedance.sdk.openadsdk.mediation.MediationConstant): the ready status of custom adapters.
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {
    public enum AdIsReadyStatus {
        AD_IS_READY,
        AD_IS_NOT_READY
    }
}
