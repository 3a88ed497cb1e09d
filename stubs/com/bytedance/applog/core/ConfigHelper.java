// Stand-in for ByteDance AppLog's config checks (renamed core.ConfigHelper in app.track).
package com.bytedance.applog.core;

import app.track.AppConfig;

public class ConfigHelper {

    // A config is usable only with an app id.
    public static void check(AppConfig config) {
        if (StringUtils.isEmpty(config.getAppToken())) {
            throw new IllegalArgumentException("AppConfig without app id");
        }
    }
}
