package com.obbevel.mygold.utils;

import android.app.Activity;

/**
 * Checks that an activity is still usable (not finishing, not destroyed) before acting on it.
 */
public class LoginChecker {

    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
