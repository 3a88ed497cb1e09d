package com.obbevel.mygold.view.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import shape.ShapeHelper;

/**
 * FrameLayout whose background is drawn by a ShapeHelper (attributes of the ShapeView styleable).
 */
public class ShapeFrameLayout extends FrameLayout {
    private final ShapeHelper helper;

    public ShapeFrameLayout(Context context) {
        this(context, null);
    }

    public ShapeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new ShapeHelper(this, attrs);
    }

    public ShapeHelper getHelper() {
        return helper;
    }
}
