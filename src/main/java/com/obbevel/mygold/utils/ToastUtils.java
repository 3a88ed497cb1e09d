package com.obbevel.mygold.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers. Every variant shows a plain text toast; they differ only in the context used
 * and the duration.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, duration).show();
    }

    public static void showApplicationToast(Context context, String message) {
        show(context == null ? null : context.getApplicationContext(), message);
    }

    /**
     * The message with the reward after it, e.g. "搜索完成 +100".
     */
    public static void showReward(Activity activity, String message, String reward) {
        show(activity, reward == null || reward.isEmpty() ? message : message + " +" + reward);
    }
}
