package com.obbevel.mygold.view.baseView;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

import shape.ShapeHelper;

/**
 * AppCompatTextView whose background is drawn by a ShapeHelper (attributes of the ShapeView styleable).
 */
public class ShapeTextView extends AppCompatTextView {
    private final ShapeHelper helper;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new ShapeHelper(this, attrs);
    }

    public ShapeHelper getHelper() {
        return helper;
    }
}
