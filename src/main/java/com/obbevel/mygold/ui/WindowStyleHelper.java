package com.obbevel.mygold.ui;

import android.app.Activity;

/**
 * Window styling of the chat pages (see ThemeUtils.applyTheme).
 */
public class WindowStyleHelper {

    public static void apply(Activity activity) {
        ThemeUtils.applyTheme(activity);
    }
}
