// Stand-in for Umeng's configuration entry point (com.umeng.commonsdk.UMConfigure): init does nothing, the OAID is delivered.
package com.umeng.commonsdk;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    // Umeng reads the OAID through the MSA SDK, so both report the same id.
    public static void getOaid(Context context, OnGetOaidListener listener) {
        MdidSdkHelper.InitSdk(context, false, supplier -> listener.onGetOaid(supplier.getOAID()));
    }
}
