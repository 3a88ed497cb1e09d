// Stand-in for the GroMore eCPM record (com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo) of one loaded ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.UUID;

public class MediationAdEcpmInfo {
    private final String slotId;
    private final String sdkName;
    private final String ecpm;
    private final String requestId;

    /**
     * The eCPM (cents) is a stable number derived from the slot id, e.g. the same slot always
     * bids the same.
     */
    public MediationAdEcpmInfo(String slotId, String sdkName) {
        this.slotId = slotId;
        this.sdkName = sdkName;
        this.ecpm = String.valueOf(100 + Math.abs(slotId.hashCode() % 4900));
        this.requestId = UUID.randomUUID().toString();
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getCustomSdkName() {
        return "";
    }

    public String getSlotId() {
        return slotId;
    }

    public int getReqBiddingType() {
        return 1;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getLevelTag() {
        return "";
    }

    public String getErrorMsg() {
        return "";
    }

    public String getRitType() {
        return "";
    }

    public String getSubRitType() {
        return "";
    }

    public String getSegmentId() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }

    public String getScenarioId() {
        return "";
    }
}
