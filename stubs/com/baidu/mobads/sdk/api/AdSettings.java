// Stand-in for the Baidu ad SDK settings (com.baidu.mobads.sdk.api.AdSettings): the SDK version.
package com.baidu.mobads.sdk.api;

public class AdSettings {
    public static String getSDKVersion() {
        return "0.0.0-standin";
    }
}
