package com.obbevel.mygold.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbevel.mygold.utils.LoginChecker;

/**
 * Small text bubble beside a view that closes by itself.
 */
public class TipsPopup {
    public static final int ABOVE = 1;
    public static final int RIGHT = 2;
    public static final int BELOW = 3;
    public static final int LEFT = 4;

    /**
     * Shows text (HTML allowed) on the given side of anchor (ABOVE, RIGHT, BELOW, LEFT) for the
     * given number of seconds. Returns null when the activity is gone or the anchor not laid out.
     */
    public static PopupWindow show(Activity activity, View anchor, String text, int side, int seconds) {
        if (!LoginChecker.isValid(activity) || anchor == null || anchor.getWindowToken() == null) {
            return null;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(activity);
        textView.setText(Html.fromHtml(text == null ? "" : text));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        int padH = (int) (8 * density);
        int padV = (int) (4 * density);
        textView.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6FF4C01);
        background.setCornerRadius(10 * density);
        textView.setBackground(background);

        final PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = textView.getMeasuredWidth();
        int h = textView.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int x;
        int y;
        switch (side) {
            case ABOVE:
                x = loc[0] + (anchor.getWidth() - w) / 2;
                y = loc[1] - h;
                break;
            case RIGHT:
                x = loc[0] + anchor.getWidth();
                y = loc[1] + (anchor.getHeight() - h) / 2;
                break;
            case LEFT:
                x = loc[0] - w;
                y = loc[1] + (anchor.getHeight() - h) / 2;
                break;
            default:
                x = loc[0] + (anchor.getWidth() - w) / 2;
                y = loc[1] + anchor.getHeight();
                break;
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popup.isShowing() && LoginChecker.isValid(activity)) {
                    popup.dismiss();
                }
            }
        }, seconds * 1000L);
        return popup;
    }
}
