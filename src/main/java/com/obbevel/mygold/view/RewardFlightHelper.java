package com.obbevel.mygold.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Flies a reward label (optional icon and text) from one window point to another over the
 * activity, then shows the second label at the target, fades it and runs onFinish.
 */
public class RewardFlightHelper {
    private static final long FLY_MS = 800L;
    private static final long FADE_MS = 500L;
    private static final RewardFlightHelper INSTANCE = new RewardFlightHelper();

    public static RewardFlightHelper getInstance() {
        return INSTANCE;
    }

    /**
     * from and to are centre points in window coordinates.
     */
    public void fly(Activity activity, String text, String iconUrl, int[] from, String arrivalText, String arrivalIconUrl, int[] to, Runnable onFinish) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final LinearLayout label = new LinearLayout(activity);
        label.setOrientation(LinearLayout.HORIZONTAL);
        label.setGravity(Gravity.CENTER_VERTICAL);
        final ImageView icon = new ImageView(activity);
        int iconSize = (int) (20 * activity.getResources().getDisplayMetrics().density);
        label.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        final TextView textView = new TextView(activity);
        textView.setTextColor(Color.parseColor("#FFD23C"));
        textView.setTextSize(18);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        label.addView(textView);
        setLabel(icon, textView, text, iconUrl);
        decor.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float halfW = label.getMeasuredWidth() / 2f;
        float halfH = label.getMeasuredHeight() / 2f;
        label.setTranslationX(from[0] - halfW);
        label.setTranslationY(from[1] - halfH);
        label.animate()
                .translationX(to[0] - halfW)
                .translationY(to[1] - halfH)
                .setDuration(FLY_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(arrivalText) || !TextUtils.isEmpty(arrivalIconUrl)) {
                            setLabel(icon, textView, arrivalText, arrivalIconUrl);
                        }
                        label.animate().alpha(0f).setDuration(FADE_MS).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                decor.removeView(label);
                                if (onFinish != null) {
                                    onFinish.run();
                                }
                            }
                        }).start();
                    }
                })
                .start();
    }

    private static void setLabel(ImageView icon, TextView textView, String text, String iconUrl) {
        textView.setText(text);
        if (TextUtils.isEmpty(iconUrl)) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            Glide.with(icon).load(iconUrl).into(icon);
        }
    }
}
