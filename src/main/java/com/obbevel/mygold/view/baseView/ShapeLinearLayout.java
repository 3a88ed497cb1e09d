package com.obbevel.mygold.view.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import shape.ShapeHelper;

/**
 * LinearLayout whose background is drawn by a ShapeHelper (attributes of the ShapeView styleable).
 */
public class ShapeLinearLayout extends LinearLayout {
    private final ShapeHelper helper;

    public ShapeLinearLayout(Context context) {
        this(context, null);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new ShapeHelper(this, attrs);
    }

    public ShapeHelper getHelper() {
        return helper;
    }
}
