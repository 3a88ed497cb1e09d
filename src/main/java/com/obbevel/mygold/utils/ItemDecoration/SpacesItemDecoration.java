package com.obbevel.mygold.utils.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Coloured divider between the items of a linear list. No divider is drawn after the first
 * headerCount items' predecessors nor after the last footerCount items.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;
    private final int orientation;
    private final int headerCount;
    private final int footerCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int space;
    private float startPadding;
    private float endPadding;

    public SpacesItemDecoration(Context context, int orientation) {
        this(context, orientation, 0, 0);
    }

    public SpacesItemDecoration(Context context, int orientation, int headerCount, int footerCount) {
        this.context = context;
        this.orientation = orientation;
        this.headerCount = headerCount;
        this.footerCount = footerCount;
    }

    /**
     * Divider colour (resource id), thickness in px and the padding at both of its ends in px.
     */
    public SpacesItemDecoration setDivider(int colorRes, float space, float startPadding, float endPadding) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        this.space = (int) space;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        return this;
    }

    private boolean hasDivider(int position, int itemCount) {
        return position >= headerCount && position < itemCount - footerCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !hasDivider(position, state.getItemCount())) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = space;
        } else {
            outRect.right = space;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasDivider(position, state.getItemCount())) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                float top = child.getBottom();
                c.drawRect(child.getLeft() + startPadding, top, child.getRight() - endPadding, top + space, paint);
            } else {
                float left = child.getRight();
                c.drawRect(left, child.getTop() + startPadding, left + space, child.getBottom() - endPadding, paint);
            }
        }
    }
}
