// Stand-in for the GroMore reward item (com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem) that custom reward adapters report.
package com.bytedance.sdk.openadsdk.mediation.custom;

import java.util.Map;

public interface MediationRewardItem {
    float getAmount();

    String getRewardName();

    boolean rewardVerify();

    Map<String, Object> getCustomData();
}
