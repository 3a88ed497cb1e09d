/*
 * Checks runtime permissions through Context.checkSelfPermission, and reads privacy consent from
 * the shared multi-process MMKV store.
 */
package com.obbevel.mygold.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mmkv.MMKV;

public class PermissionUtils {
    public static boolean hasLocationPermission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Only a stored int of 1 counts as agreed; a missing key reads as 0.
     */
    public static boolean isPrivacyAgreed() {
        int status = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeInt("privacyAgreed", 0);
        return status == 1;
    }
}
