/*
 * Sets up the identifier SDK in MdidSdkHelper. initCert reads a PEM certificate from assets and
 * registers it once per process, and initSdk starts the SDK, which reports identifiers to the
 * given listener.
 */
package com.obbevel.mygold.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class OaidHelper {
    public static boolean certLoaded;

    public static void initCert(Context context) {
        // certLoaded is set only by a successful InitCert, so after a failure the next call reads
        // and registers the certificate again.
        if (certLoaded) {
            return;
        }
        String certificat = loadPemFromAssets(context,"oaid.cert.pem");
        certLoaded = MdidSdkHelper.InitCert(context,certificat);
        if (!certLoaded) {
            Log.w("applog", "证书没有初始化");
            return;
        }
    }

    public static void initSdk(Context context, IIdentifierListener listener) {
        MdidSdkHelper.InitSdk(context, false, listener);
    }

    public static String loadPemFromAssets(Context context, String certpath) {
        // Lines are joined again with '\n'. A missing or unreadable asset is logged and yields an
        // empty string, which is still passed to InitCert.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(certpath)))) {
            StringBuilder sb = new StringBuilder();
            for (String line = ""; (line = reader.readLine()) != null; ) {
                sb.append(line).append('\n');
            }
            return sb.toString();

        } catch (IOException e) {
            Log.e("applog", "loadPemFromAssetFile failed");
        }
        return "";

    }
}
