// Stand-in for the GroMore privacy config interface (com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig).
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationPrivacyConfig {
    boolean isLimitPersonalAds();
}
