/*
 * Shows a short "+amount" label with an icon that pops up over an anchor view, drifts upward,
 * fades out and then removes itself. showFloatingText builds a styled span string and adds a
 * TextView directly to the window's decor view. It measures that view and centres it on the anchor
 * through margins. It then runs three animations in sequence: a 231 ms grow-and-fade-in rising 50
 * dp, a 1188 ms slow rise to 60 dp, and a 231 ms fade-out rising to 80 dp. dpToPx, dpToPxFloat and
 * measureView are the sizing helpers it relies on.
 */
package com.obbevel.mygold;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.RewardBundleParser;

public class FloatingTextAnimator {


    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast. For example, 50 dp at density
     * 2.75 is 137.5 + 0.5 = 138 px. Any view works here, since only its resources are read.
     */
    public static int dpToPx(View context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Unrounded variant, used for the 3 dp extra height of the label.
     */
    public static float dpToPxFloat(View context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }


    /**
     * Both specs are UNSPECIFIED, so the result is the view's natural wrap-content size before any
     * layout pass, returned as {width, height}.
     */
    public static int[] measureView(View view) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /**
     * 显示漂浮文字的方法
     *
     * @param context    上下文
     * @param money      金额文本
     * @param anchorView 锚点作为动画的中心点
     */
    public static void showFloatingText(final Activity context, String money, View anchorView, int iconRes) {
        TextView floatingView = new TextView(context);

        // With money "1.5" (length 3), idx is 4, which spans "+1.5" once the leading "+" is in
        // place.
        int idx1 = money.length() + 1;
        int idx = idx1;
        SpannableStringBuilder builder = new SpannableStringBuilder("+");
        // The sign span covers index 0 (the "+"), and the number span covers indices 1 to idx,
        // which is exactly the money text.
        builder.setSpan(RewardBundleParser.getInstance(context).getSignSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(money);
        builder.setSpan(RewardBundleParser.getInstance(context).getNumberSpan(), 1, idx, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The 24 dip size and the bold style both span the whole string, since idx1 equals idx.
        builder.setSpan(new AbsoluteSizeSpan(24, true), 0, idx, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, idx1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable icon = context.getResources().getDrawable(iconRes);
        int dip = DisplayUtils.dpToPx(context, 20);
        // Compound drawables draw at their own bounds, so the icon needs explicit 20 dp square
        // bounds to appear left of the text.
        icon.setBounds(0, 0, dip, dip);
        floatingView.setCompoundDrawables(icon, null, null, null);

        floatingView.setText(builder);// 设置文本
        floatingView.setTextColor(Color.parseColor("#FFFC5A31"));
        floatingView.setGravity(Gravity.CENTER_VERTICAL);

        // 获取根视图，通常是DecorView
        ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
        // FrameLayout.LayoutParams are margin params, so the cast below succeeds and the margins
        // place the label inside the decor view.
        rootView.addView(floatingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) floatingView.getLayoutParams();

        int[] textSize = measureView(floatingView);// 文本大小
        // The += also writes back into textSize, so the height used for the pivot and centring
        // below is the measured height plus 3 dp.
        params.height = textSize[1] += (int) (dpToPxFloat(anchorView, 3));
        floatingView.setLayoutParams(params);

        // Pivot at the centre, so the 0.3 to 1.0 scale grows outward from the middle of the label.
        floatingView.setPivotX(textSize[0] / 2f);
        floatingView.setPivotY(textSize[1] / 2f);

        int[] anchorPos = new int[2];
        anchorView.getLocationOnScreen(anchorPos);// 锚点坐标(绝对)

        int centerX = anchorPos[0] + anchorView.getWidth() / 2;// 锚点中心点x
        int centerY = anchorPos[1] + anchorView.getHeight() / 2;// 锚点中心点y
        // For an anchor at x=100 that is 200 px wide and a label 80 px wide, centerX is 200 and
        // the left margin is 160, which centres the label on the anchor.
        int x = centerX - textSize[0] / 2;
        int y = centerY - textSize[1] / 2;

        // 设置漂浮文字的初始位置
        params.setMargins(x, y, 0, 0);

        // 初始时隐藏漂浮文字
        floatingView.setVisibility(View.GONE);

        // 创建属性动画
        AnimatorSet animatorSet = new AnimatorSet();

        // 1. 创建淡入和上升动画集合
        AnimatorSet fadeAndRiseIn = new AnimatorSet();
        // Negative translationY moves the label up by 50 dp while alpha and both scales ramp in
        // together.
        fadeAndRiseIn.play(ObjectAnimator.ofFloat(floatingView, "alpha", 0f, 1f))
                .with(ObjectAnimator.ofFloat(floatingView, "scaleX", 0.3f, 1.0f))
                .with(ObjectAnimator.ofFloat(floatingView, "scaleY", 0.3f, 1.0f))
                .with(ObjectAnimator.ofFloat(floatingView, "translationY", 0, -dpToPx(anchorView, 50)));
        fadeAndRiseIn.setDuration(200 + 31);

        // 2. 创建停留动画
        ObjectAnimator pause = ObjectAnimator.ofFloat(floatingView, "translationY", -dpToPx(anchorView, 50), -dpToPx(anchorView, 60));
        // The hold phase still drifts 10 dp further up over 1188 ms, so the label never sits
        // completely still.
        pause.setDuration(1188);

        // 3. 创建淡出和继续上升动画集合
        AnimatorSet fadeAndRiseOut = new AnimatorSet();
        // Starts at -60 dp, where the hold phase ended, so there is no jump between the phases.
        fadeAndRiseOut.play(ObjectAnimator.ofFloat(floatingView, "alpha", 1f, 0f))
                .with(ObjectAnimator.ofFloat(floatingView, "translationY", -dpToPx(anchorView, 60), -dpToPx(anchorView, 80)));
        fadeAndRiseOut.setDuration(200 + 31);

        // 将三个动画按顺序添加到AnimatorSet
        animatorSet.playSequentially(fadeAndRiseIn, pause, fadeAndRiseOut);
        // The label stays GONE until the set starts and is removed when it ends. onAnimationEnd
        // also fires on cancel, so each call cleans up its own view.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 动画开始时显示漂浮文字
                context.runOnUiThread(()->{
                    floatingView.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束时移除漂浮文字
                context.runOnUiThread(()->{
                    rootView.removeView(floatingView);
                });
            }
        });

        // 启动动画
        animatorSet.start();
    }


}
