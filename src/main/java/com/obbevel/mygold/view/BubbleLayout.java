package com.obbevel.mygold.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obbevel.fanyiyi.R;

/**
 * Layout drawn as a speech bubble: a rounded box with a small arrow under its bottom edge,
 * arrowOffset px from the left. The content is padded to stay inside the box.
 */
public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;
    private float arrowSize;
    private float arrowOffset;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        paint.setColor(a.getColor(R.styleable.BubbleLayout_bubble_color, 0xFFFF4C01));
        radius = a.getDimension(R.styleable.BubbleLayout_bubble_radius, 6 * density);
        arrowSize = a.getDimension(R.styleable.BubbleLayout_bubble_arrowSize, 6 * density);
        arrowOffset = a.getDimension(R.styleable.BubbleLayout_bubble_arrowOffset, 16 * density);
        a.recycle();
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) arrowSize);
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight() - arrowSize;
        path.reset();
        rect.set(0, 0, w, h);
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        float x = Math.min(Math.max(arrowOffset, arrowSize), w - arrowSize);
        path.moveTo(x - arrowSize, h);
        path.lineTo(x, h + arrowSize);
        path.lineTo(x + arrowSize, h);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
