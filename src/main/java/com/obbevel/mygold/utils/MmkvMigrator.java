/*
 * Copies every entry of the "mychat" SharedPreferences into the default multi-process MMKV store,
 * then clears the preferences with apply, so a second run imports nothing.
 */
package com.obbevel.mygold.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class MmkvMigrator {
    public static String sharedPrefsName = "mychat";

    public static void migrateSharedPrefs(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).importFromSharedPreferences(sharedPreferences);
        //清空已迁移的数据
        sharedPreferences.edit().clear().apply();
    }
}
