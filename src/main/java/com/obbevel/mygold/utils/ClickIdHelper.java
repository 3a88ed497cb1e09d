package com.obbevel.mygold.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Reads the ad click id stored for this install (empty while none is stored).
 */
public class ClickIdHelper {

    public static class ClickIdGenerator {
        public static String readClickId(Context context) {
            MMKV kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
            if (kv == null) {
                return "";
            }
            return kv.decodeString("clickId", "");
        }
    }
}
