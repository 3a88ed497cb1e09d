// Stand-in for the Pangle/CSJ SDK ad manager (com.bytedance.sdk.openadsdk.TTAdManager), returned by TTAdSdk.getAdManager().
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
