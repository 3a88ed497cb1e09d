// Stand-in for the GDT SDK status (com.qq.e.comm.managers.status.SDKStatus): the integrated SDK version.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return "0.0.0-standin";
    }
}
