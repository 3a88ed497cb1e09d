// Stand-in for the GroMore global manager (com.bytedance.sdk.openadsdk.mediation.IMediationManager), returned by TTAdSdk.getMediationManager().
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

public interface IMediationManager {
    void setUserInfoForSegment(MediationConfigUserInfoForSegment userInfo);
}
