package com.obbevel.mygold.utils;

import android.app.Activity;

/**
 * Checks that an activity is still usable (not finishing, not destroyed) before acting on it.
 */
public class LoginChecker {

    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean canLogin(Activity activity) {
        return isValid(activity);
    }

    public static boolean checkLogin(Activity activity) {
        return isValid(activity);
    }

    public static boolean isActive(Activity activity) {
        return isValid(activity);
    }

    public static boolean isLoggedIn(Activity activity) {
        return isValid(activity);
    }
}
