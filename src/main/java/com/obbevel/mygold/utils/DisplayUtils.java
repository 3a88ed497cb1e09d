/*
 * Converts between dp and px and reports screen and window sizes, caching some of them in static
 * fields. cacheRealSize fills realWidth, realHeight and density once from the default display's
 * real size, and dpToPx and pxToDp prefer that cached density once it is set. Window sizes are
 * cached on the first request from an Activity and are not refreshed by their getters, while
 * getScreenWidth and getScreenHeight query the display on every call. The ByDpi variants scale by
 * densityDpi / 160 and use the application's resources when no context is given.
 */
package com.obbevel.mygold.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.obbevel.mygold.Application;

public class DisplayUtils {

    /**
     * Zero until cacheRealSize runs. density is filled at the same time.
     */
    public static int realWidth;
    public static int realHeight;
    public static float density;

    public static int dpToPx(Context ctx,float dp) {
        float density;
        // Uses the cached density when it is set, otherwise the context's density, and 3.0 only
        // when neither is available. For example, 10 dp at 2.75 gives 27.5 + 0.5, which truncates
        // to 28.
        if (DisplayUtils.density <= 0 && ctx != null) {
            density = ctx.getResources().getDisplayMetrics().density;
        } else if (DisplayUtils.density > 0){
            density = DisplayUtils.density;
        } else {
            density = 3.0f;
        }
        return (int)(dp * density + 0.5f);
    }

    public static int dpToPxApp(float dp) {
        return dpToPxByDpi(null, dp);
    }

    public static int dpToPxByDpi(Context context, float dp) {
        // For example, 480 dpi gives a scale of 3.0, so 10 dp becomes 30.5, which truncates to 30.
        return (int)(dp * (getResources(context).getDisplayMetrics().densityDpi / 160f) + 0.5f);
    }

    // 缓存当前宽
    public static int windowWidth;
    // 缓存当前高
    public static int windowHeight;
    // 更新当前宽和高
    public static void cacheWindowSize(Activity activity) {
        // getSize reports the area available to the app, which can be smaller than the real size
        // that cacheRealSize reads.
        WindowManager windowManager = activity.getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        windowWidth = outSize.x;
        windowHeight = outSize.y;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getRealHeight(Context context) {
        cacheRealSize(context);
        return realHeight;
    }

    public static Resources getResources(Context context) {
        if (context == null) {
            return Application.get().getResources();
        } else {
            return context.getResources();
        }
    }

    public static int getRealWidth(Context context) {
        cacheRealSize(context);
        return realWidth;
    }

    // 获取屏幕高度
    public static int getWindowHeight(Activity activity) {
        // Zero means not cached yet. Once set, the value stays until cacheWindowSize is called
        // again.
        if (windowHeight == 0) {
            cacheWindowSize(activity);
        }
        return windowHeight;
    }

    // 获取屏幕宽度
    public static int getWindowWidth(Activity activity) {
        if (windowWidth == 0) {
            cacheWindowSize(activity);
        }
        return windowWidth;
    }

    public static void cacheRealSize(Context context) {
        // Runs only while either size is non-positive, so the first successful call fixes both
        // sizes and density for later callers.
        if (realWidth <= 0 || realHeight <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            density = metrics.density;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            realHeight = point.y;
            realWidth = point.x;
        }
    }

    public static int pxToDp(Context ctx, float px) {
        float density;
        // Chooses the density the same way dpToPx does. For example, 84 px at 2.75 gives 30.55 +
        // 0.5, which truncates to 31.
        if (DisplayUtils.density <= 0 && ctx != null) {
            density = ctx.getResources().getDisplayMetrics().density;
        } else if (DisplayUtils.density > 0){
            density = DisplayUtils.density;
        } else {
            density = 3.0f;
        }
        return (int)(px / density + 0.5f);
    }

    public static float pxToDpApp(float dp) {
        return pxToDpByDpi(null, dp);
    }

    public static float pxToDpByDpi(Context context, float dp) {
        // The argument is treated as pixels and the result is not rounded. For example, 300 at 480
        // dpi gives 100.0.
        return dp * 160 / getResources(context).getDisplayMetrics().densityDpi;
    }
}
