// Stand-in for the GroMore custom-network slot config (com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig), built by the host.
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomServiceConfig {
    private final String adnNetworkSlotId;
    private final int biddingType;
    private final boolean expressRender;

    /**
     * biddingType 1 asks the adapter for a price; expressRender picks template over self-rendered
     * native ads.
     */
    public MediationCustomServiceConfig(String adnNetworkSlotId, int biddingType, boolean expressRender) {
        this.adnNetworkSlotId = adnNetworkSlotId;
        this.biddingType = biddingType;
        this.expressRender = expressRender;
    }

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public boolean isExpressRender() {
        return expressRender;
    }
}
