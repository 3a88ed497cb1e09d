// Stand-in for the GroMore privacy config base (com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig), overridden by the app.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationPrivacyConfig implements IMediationPrivacyConfig {
    @Override
    public boolean isLimitPersonalAds() {
        return false;
    }
}
