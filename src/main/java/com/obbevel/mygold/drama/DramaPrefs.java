/*
 * Writes per-drama ints to the default multi-process MMKV store under keys built as prefix:id:src.
 * For example, id "12" and src "a" give drama_like_c:12:a.
 */
package com.obbevel.mygold.drama;

import com.tencent.mmkv.MMKV;

public class DramaPrefs {
    public static void saveLikeCount(String id, String src, int like) {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("drama_like_c:" + id + ":" + src, like).commit();
    }

    public static void resetDramaLock(String id, String src) {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("drama_lock:" + id + ":" + src, 0).commit();
    }
}
