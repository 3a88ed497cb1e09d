// Stand-in for ByteDance AppLog's uri/header config factory (renamed header.HeaderFactory in app.track).
package com.bytedance.applog.header;

import app.track.HeaderConfig;

public class HeaderFactory {

    // The type selects the service region; the stand-in has one region per type and no servers.
    public static HeaderConfig create(int type) {
        return new HeaderConfig.Builder().setRegion(Integer.toString(type)).build();
    }
}
