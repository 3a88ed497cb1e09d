// Stand-in for ByteDance AppLog's init settings (com.bytedance.applog.InitConfig): no tracking service here, settings are not used.
package com.bytedance.applog;

public class InitConfig {

    public InitConfig(String aid, String channel) {
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean imeiEnable) {
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
    }

    public void setLogEnable(boolean logEnable) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }
}
