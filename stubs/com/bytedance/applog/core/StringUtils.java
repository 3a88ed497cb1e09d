// Stand-in for ByteDance AppLog's string helpers (renamed core.StringUtils in app.track).
package com.bytedance.applog.core;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    // Prefix of per-app file names: the app id, so each app id keeps its own database.
    public static String appPrefix(String appId) {
        return isEmpty(appId) ? "" : appId;
    }
}
