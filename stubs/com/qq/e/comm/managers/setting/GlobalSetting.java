// Stand-in for the GDT SDK global settings (com.qq.e.comm.managers.setting.GlobalSetting): keeps what the app sets.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static final Map<String, Boolean> convOptimizeInfo = new HashMap<>();
    private static final Map<String, String> extraUserData = new HashMap<>();
    private static final Map<String, String> mediaExtData = new HashMap<>();
    private static int personalizedState;
    private static int channel;
    private static boolean enableCollectAppInstallStatus;

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        convOptimizeInfo.putAll(info);
    }

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    public static void setExtraUserData(Map<String, String> data) {
        extraUserData.putAll(data);
    }

    public static void setChannel(int value) {
        channel = value;
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }

    /**
     * replace true drops the earlier entries first.
     */
    public static void setMediaExtData(Map<String, String> data, boolean replace) {
        if (replace) {
            mediaExtData.clear();
        }
        mediaExtData.putAll(data);
    }
}
