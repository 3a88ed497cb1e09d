// Stand-in for ByteDance AppLog's per-app-id instance registry (renamed core.AppLogRegistry in app.track).
package com.bytedance.applog.core;

import app.track.AppLogApi;

public class AppLogRegistry {

    // The stand-in has only AppLog's global instance and creates none per app id, so a lookup finds none.
    public static AppLogApi get(String appId) {
        return null;
    }
}
