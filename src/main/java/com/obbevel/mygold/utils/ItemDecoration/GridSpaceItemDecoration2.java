package com.obbevel.mygold.utils.ItemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing between the cells of a grid, with the outer edges too when includeEdge is set.
 * The first skipStart and last skipEnd items (headers, footers) get no spacing.
 */
public class GridSpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean includeEdge;
    private int skipStart;
    private int skipEnd;

    public GridSpaceItemDecoration2(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public void setSkipRange(int skipStart, int skipEnd) {
        this.skipStart = skipStart;
        this.skipEnd = skipEnd;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position < skipStart || position >= state.getItemCount() - skipEnd) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (!(lm instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager glm = (GridLayoutManager) lm;
        int spanCount = glm.getSpanCount();
        GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
        if (lookup.getSpanSize(position) >= spanCount) {
            // Full-width rows such as footers added by the adapter.
            return;
        }
        int index = position - skipStart;
        int column = lookup.getSpanIndex(position, spanCount);
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (index < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (index >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
