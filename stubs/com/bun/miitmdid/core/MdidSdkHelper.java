// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper): delivers this device's OAID, made fresh once per process.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {
    private static String oaid;

    // The certificate is taken when the app hands over one (a non-empty PEM text).
    public static boolean InitCert(Context context, String cert) {
        return !TextUtils.isEmpty(cert);
    }

    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        synchronized (MdidSdkHelper.class) {
            if (oaid == null) {
                oaid = UUID.randomUUID().toString().replace("-", "");
            }
        }
        final String id = oaid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onSupport(() -> id));
    }
}
