/*
 * Lays out a RecyclerView like a pager: a LinearLayoutManager whose attached PagerSnapHelper
 * settles each scroll on a single item. It records the latest requested scroll distance in
 * scrollDelta. It also watches child attach and detach with a listener whose callbacks are empty.
 * On each scroll state change it looks up the snapped view and its position.
 */
package com.obbevel.mygold.drama;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    public RecyclerView recyclerView;

    public RecyclerView.OnChildAttachStateChangeListener childAttachListener;

    public PagerSnapHelper snapHelper;

    /**
     * The last dx or dy asked of the layout, stored before super clamps it. For example, a request
     * of 30 at the end of the list stores 30 even if super scrolls less. Positive values point
     * toward the end of the list.
     */
    public int scrollDelta;

    /**
     * Passes a null context and creates no snap helper or listener.
     */
    protected ViewPagerLayoutManager() {
        super(null);
    }

    /**
     * reverseLayout is false, so item 0 sits at the start.
     */
    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        snapHelper = new PagerSnapHelper();
        childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        };
    }


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        //将snapHelper与RecyclerView关联
        snapHelper.attachToRecyclerView(view);
        // The RecyclerView is kept once attached, and the listener is added to it on each attach.
        this.recyclerView = view;
        this.recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                View dragView = snapHelper.findSnapView(this);
                if (dragView != null) getPosition(dragView);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                View view = snapHelper.findSnapView(this);
                if (view != null) getPosition(view);
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                View idleView = snapHelper.findSnapView(this);
                if (idleView != null) getPosition(idleView);
                break;
        }
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
