package com.obbevel.mygold.view.baseView;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

import shape.ShapeHelper;

/**
 * ConstraintLayout whose background is drawn by a ShapeHelper (attributes of the ShapeView styleable).
 */
public class ShapeConstraintLayout extends ConstraintLayout {
    private final ShapeHelper helper;

    public ShapeConstraintLayout(Context context) {
        this(context, null);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new ShapeHelper(this, attrs);
    }

    public ShapeHelper getHelper() {
        return helper;
    }
}
