/*
 * Wrappers around android.util.Log that write only when isDebug() is true.
 */
package com.obbevel.mygold.utils;

import android.text.TextUtils;
import android.util.Log;

public final class LogUtils {
    public static boolean debugEnabled;
    public static boolean initialized;

    public static void debug(String tag, String message) {
        if (isDebug()) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (isDebug()) {
            Log.e(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (isDebug()) {
            Log.i(tag, message);
        }
    }

    /**
     * The flag is computed once, from a comparison of two string constants, and cached. Setting
     * initialized and debugEnabled directly before the first call overrides it.
     */
    public static boolean isDebug() {
        if (!initialized) {
            debugEnabled = TextUtils.equals("huawei", "dev");
            initialized = true;
        }
        return debugEnabled;
    }

    public static void warn(String tag, String message) {
        if (isDebug()) {
            Log.w(tag, message);
        }
    }
}
