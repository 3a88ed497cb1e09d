// Stand-in for the GroMore custom reward video adapter base (com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

public abstract class MediationCustomRewardVideoLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public final void callAdVideoCache() {
        notifyEvent("adVideoCache", null);
    }

    public final void callRewardVideoAdShow() {
        notifyEvent("rewardVideoAdShow", null);
    }

    public final void callRewardVideoAdClick() {
        notifyEvent("rewardVideoAdClick", null);
    }

    public final void callRewardVideoComplete() {
        notifyEvent("rewardVideoComplete", null);
    }

    public final void callRewardVideoError() {
        notifyEvent("rewardVideoError", null);
    }

    public final void callRewardVideoSkippedVideo() {
        notifyEvent("rewardVideoSkippedVideo", null);
    }

    public final void callRewardVideoRewardVerify(MediationRewardItem item) {
        notifyEvent("rewardVideoRewardVerify", item);
    }

    public final void callRewardVideoAdClosed() {
        notifyEvent("rewardVideoAdClosed", null);
    }
}
