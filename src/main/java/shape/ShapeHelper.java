package shape;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obbevel.fanyiyi.R;

/**
 * Background shape of the Shape* views: a solid colour or a left-to-right gradient, corner radii
 * and a stroke. Setters only record; apply() sets the resulting drawable as the background.
 */
public class ShapeHelper {
    private final View view;
    private int[] colors;
    private float[] radii;
    private int strokeColor;
    private int strokeWidth;

    public ShapeHelper(View view, AttributeSet attrs) {
        this.view = view;
        if (attrs == null) {
            return;
        }
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeView);
        boolean hasShape = false;
        if (a.hasValue(R.styleable.ShapeView_shape_startColor) && a.hasValue(R.styleable.ShapeView_shape_endColor)) {
            colors = new int[]{a.getColor(R.styleable.ShapeView_shape_startColor, 0), a.getColor(R.styleable.ShapeView_shape_endColor, 0)};
            hasShape = true;
        } else if (a.hasValue(R.styleable.ShapeView_shape_solidColor)) {
            colors = new int[]{a.getColor(R.styleable.ShapeView_shape_solidColor, 0)};
            hasShape = true;
        }
        if (a.hasValue(R.styleable.ShapeView_shape_cornerRadius)) {
            setCornerRadius(a.getDimension(R.styleable.ShapeView_shape_cornerRadius, 0));
            hasShape = true;
        }
        if (a.hasValue(R.styleable.ShapeView_shape_strokeWidth)) {
            strokeWidth = a.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeWidth, 0);
            strokeColor = a.getColor(R.styleable.ShapeView_shape_strokeColor, 0);
            hasShape = true;
        }
        a.recycle();
        if (hasShape) {
            apply();
        }
    }

    /**
     * Solid fill from a colour resource.
     */
    public ShapeHelper setSolidColor(int colorRes) {
        colors = new int[]{ContextCompat.getColor(view.getContext(), colorRes)};
        return this;
    }

    /**
     * Solid fill from a colour value.
     */
    public ShapeHelper setBackgroundColor(int color) {
        colors = new int[]{color};
        return this;
    }

    /**
     * One colour resource gives a solid fill, more give a left-to-right gradient.
     */
    public ShapeHelper setColors(int... colorRes) {
        colors = new int[colorRes.length];
        for (int i = 0; i < colorRes.length; i++) {
            colors[i] = ContextCompat.getColor(view.getContext(), colorRes[i]);
        }
        return this;
    }

    public ShapeHelper setCornerRadius(float radius) {
        return setCornerRadii(radius, radius, radius, radius);
    }

    /**
     * Radii in px of the top-left, top-right, bottom-right and bottom-left corners.
     */
    public ShapeHelper setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        return this;
    }

    public ShapeHelper apply() {
        GradientDrawable drawable = new GradientDrawable();
        if (colors != null && colors.length > 1) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(colors);
        } else if (colors != null && colors.length == 1) {
            drawable.setColor(colors[0]);
        }
        if (radii != null) {
            drawable.setCornerRadii(radii);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        view.setBackground(drawable);
        return this;
    }
}
