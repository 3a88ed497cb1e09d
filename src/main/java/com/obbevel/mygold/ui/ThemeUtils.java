package com.obbevel.mygold.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obbevel.mygold.utils.ViewUtils;
import com.obbevel.mygold.utils.WindowUtils;

/**
 * Styling of full-screen pages without a status bar placeholder: dark status bar icons, content
 * pushed below the status bar.
 */
public class ThemeUtils {

    public static void applyTheme(Activity activity) {
        WindowUtils.setLightStatusBar(activity, true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            ViewUtils.addStatusBarPadding(root);
        }
    }
}
