// Stand-in for Tencent X5 logging (com.tencent.smtt.utils.TbsLog): nothing to set up here.
package com.tencent.smtt.utils;

import android.content.Context;

public class TbsLog {

    public static void initIfNeed(Context context) {
    }
}
