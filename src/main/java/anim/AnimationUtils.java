package anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/** The app's property-animation helpers. */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    /** Moves the view up and down through the given offsets (px), repeating. */
    public static ObjectAnimator createRepeatAnimator(View view, int repeatMode, int repeatCount, long duration, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, values);
        animator.setRepeatMode(repeatMode);
        animator.setRepeatCount(repeatCount);
        animator.setDuration(duration);
        return animator;
    }

    /** A button that keeps growing and shrinking a little, to draw the eye. */
    public static AnimatorSet createAnimator(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.playTogether(scaleX, scaleY);
        return set;
    }

    /** Moves the view by (dx, dy) px. */
    public static AnimatorSet translate(View view, long duration, float dx, float dy) {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, dx),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, dy));
        return set;
    }

    public static Animator scale(View view, float from, float to, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to));
        return set;
    }

    public static ObjectAnimator alpha(View view, long duration, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        animator.setDuration(duration);
        return animator;
    }

    /** Grows the view from nothing to full size. */
    public static AnimatorSet scaleIn(View view, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f));
        return set;
    }
}
