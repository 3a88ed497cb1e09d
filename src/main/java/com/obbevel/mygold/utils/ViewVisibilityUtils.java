package com.obbevel.mygold.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * View Visibility Utils
 */
public class ViewVisibilityUtils {
    /**
     * 计算view的可见度百分比
     */
    public static int getVisibilityPercent(View view) {
        int percentage = 0;
        if (view != null && view.getVisibility() != View.GONE) {
            Rect currentViewRect = new Rect();
            boolean isVisible = view.getLocalVisibleRect(currentViewRect);
            int height = view.getHeight();
            if (height > 0 && isVisible) {
                percentage = currentViewRect.height() * 100 / height;
            }
        }
        return percentage;
    }
}
