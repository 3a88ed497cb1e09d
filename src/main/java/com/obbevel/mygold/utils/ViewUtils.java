package com.obbevel.mygold.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Size, margin and status-bar spacing helpers for views.
 */
public class ViewUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Makes a placeholder view exactly as tall as the status bar.
     */
    public static void fitStatusBar(View view) {
        setHeight(view, getStatusBarHeight(view.getContext()));
    }

    /**
     * Adds the status bar height to the view's top padding.
     */
    public static void addStatusBarPadding(View view) {
        setTopPadding(view, view.getPaddingTop() + getStatusBarHeight(view.getContext()));
    }

    public static void setTopPadding(View view, int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setTopMargin(View view, int top) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = top;
            view.setLayoutParams(params);
        }
    }
}
