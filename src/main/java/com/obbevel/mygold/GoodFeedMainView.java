/*
 * A SmartRefreshLayout that hosts a vertical, one-item-per-page RecyclerView of full-screen
 * GoodVideoView cells for goods videos. Pages come from getGoods using a cursor kept in MMKV under
 * "goods_pos": requestGoods reads it, and handleResponse stores the next cursor and appends the
 * data. A non-null feedCall marks a request in flight and blocks new ones. Pull-to-refresh cancels
 * any pending call and sets refreshing, so the next response clears the list before appending;
 * load-more and settling near the end request the next page. When scrolling settles on a new item,
 * that cell plays and the following three videos are preloaded. Adapter, FeedCallback and
 * PageScrollListener reach the view through weak references.
 */
package com.obbevel.mygold;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.service.GoodsServiceBackend;
import com.obbevel.mygold.ui.GoodVideoView;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.drama.ViewPagerLayoutManager;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import logging.ErrorLogger;
import preload.VideoPreloader;

import retrofit2.Callback;
import retrofit2.Response;

public class GoodFeedMainView extends SmartRefreshLayout implements WebPageLoader {
    public RecyclerView recyclerView;

    /**
     * Backing list for the adapter; handleResponse clears it only while refreshing, and
     * appendItems adds to it.
     */
    public ArrayList<GoodsServiceBackend.Item> items = new ArrayList<>();
    /**
     * The cell selected most recently; resumeVideo and pauseVideo act only on it.
     */
    public GoodVideoView currentVideo;
    /**
     * Created in initView on the constructing thread; FeedCallback posts responses through it.
     */
    public Handler handler;
    public int pageIndex = 0;
    public ViewPagerLayoutManager layoutManager;
    public Adapter adapter;
    /**
     * Non-null while a getGoods request is pending; requestGoods does nothing while it is set.
     */
    public retrofit2.Call<GoodsServiceBackend.Response> feedCall;
    public long lastTime = 0;
    /**
     * Set by refreshGoods and cleared by the next non-null response, which then empties the list
     * first.
     */
    public boolean refreshing = false;
    public int scrollPos = 0;
    public long loadStartTime = 0;
    public boolean refreshRequested = false;

    public GoodFeedMainView(Context context) {
        super(context);
        initView(context);
    }

    public GoodFeedMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public void setConfig(AppServerBackend.Config.Item config) {
    }

    @Override
    public void loadUrl(String url) {

    }

    /**
     * Becoming VISIBLE resumes the current video; INVISIBLE or GONE pauses it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            resumeVideo();
        } else {
            pauseVideo();
        }
    }

    /**
     * Reads items through a weak reference and reports 0 items once the view has been collected.
     */
    public static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        public WeakReference<GoodFeedMainView> viewRef;

        public Adapter(GoodFeedMainView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder is a full-screen GoodVideoView, so one item fills a page of the pager
            // layout.
            View view = new GoodVideoView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            GoodFeedMainView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Positions beyond the current list are left unbound.
            if (position >= view.items.size()) {
                return;
            }
            GoodsServiceBackend.Item item = view.items.get(position);
            GoodVideoView videoView = (GoodVideoView) holder.itemView;
            videoView.bindItem(item, position);
        }

        @Override
        public int getItemCount() {
            GoodFeedMainView view = viewRef.get();
            if (view == null) {
                return 0;
            }

            return view.items.size();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            GoodFeedMainView view = viewRef.get();
            if (view == null) {
                return;
            }

            // The holder at position 0 is selected as soon as it attaches, so the first video
            // plays without any scroll; the scroll listener only reacts when a scroll comes to
            // rest.
            if (holder.getPosition() == 0) {
                view.selectVideo(holder.itemView);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            Log.d("GoodFeedMainView", "onViewDetachedFromWindow:" + Integer.toString(holder.getItemViewType()));
            GoodFeedMainView view = viewRef.get();
            if (view == null) {
                return;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public static class FeedCallback implements Callback<GoodsServiceBackend.Response> {
        public WeakReference<GoodFeedMainView> viewRef;

        public FeedCallback(GoodFeedMainView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onResponse(retrofit2.Call<GoodsServiceBackend.Response> call, Response<GoodsServiceBackend.Response> response) {
            GoodFeedMainView view = viewRef.get();
            if (view == null) {
                return;
            }

            // The response is handled through the view's handler, on the thread that created the
            // view.
            view.handler.post(()->{
                handle(view, response);
            });
        }

        public static void handle(GoodFeedMainView view, Response<GoodsServiceBackend.Response> response) {
            view.feedCall = null;
            // A non-success response has a null body, which handleResponse reports as an empty
            // feed.
            view.handleResponse(response.body());
        }

        @Override
        public void onFailure(retrofit2.Call<GoodsServiceBackend.Response> call, Throwable t) {
            GoodFeedMainView view = viewRef.get();
            if (view == null) {
                return;
            }

            // A call cancelled by refreshGoods must not clear feedCall, because by then feedCall
            // already holds the replacement request; clearing it would let a duplicate request
            // start.
            if (call.isCanceled()) {
                return;
            }
            view.feedCall = null;
            ToastUtils.show(view.getContext(), "网络异常：" + t.getMessage());
            ErrorLogger.e("FeedsCallback failed,%s", t.getMessage());
        }
    }

    /**
     * Notifies only the new tail range; e.g. 10 existing items plus 5 new ones calls
     * notifyItemRangeInserted(10, 5). A null list is ignored.
     */
    public final void appendItems(List<GoodsServiceBackend.Item> items) {
        if (items == null) {
            return;
        }

        this.items.addAll(items);
        adapter.notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }


    /**
     * A null response is reported and leaves the list, the cursor and the refreshing flag
     * unchanged.
     */
    public final void handleResponse(GoodsServiceBackend.Response response) {
        feedCall = null;
        if (response == null) {
            Reporter.report("GoodFeedMainView", "", 0, 0, "EmptyFeeds", "handleResponse", null);
            return;
        }
        MMKV pref = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        // The cursor is persisted in multi-process MMKV, so the next request continues from it; a
        // refresh also reads this stored cursor.
        pref.putString("goods_pos", response.next);
        if (refreshing) {
            refreshing = false;
            pageIndex = 0;
            // The list is cleared and the adapter notified before the append, so the inserted
            // range starts at 0.
            items.clear();
            adapter.notifyDataSetChanged();
        }
        appendItems(response.data);
    }

    public void initView(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setBackgroundColor(context.getResources().getColor(com.obbevel.fanyiyi.R.color.black));
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.handler = new Handler();
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        layoutManager = new ViewPagerLayoutManager(getContext(), androidx.recyclerview.widget.RecyclerView.VERTICAL);
        adapter = new Adapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.addOnScrollListener(new PageScrollListener(this));

        // finishRefresh(2000) closes the header after two seconds, whether or not the response has
        // arrived.
        setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            refreshGoods();
            refreshLayout.finishRefresh(2000);
        });

        setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            loadMoreGoods(GoodFeedMainView.this);
            refreshLayout.finishLoadMore(2000);
        });
    }

    public static void loadMoreGoods(GoodFeedMainView view) {
        view.requestGoods();
    }

    /**
     * On each idle scroll state it takes the last fully visible position, and acts only when that
     * position differs from the previous one.
     */
    public static class PageScrollListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {

        public int lastPosition = -1;
        public WeakReference<GoodFeedMainView> viewRef;

        public PageScrollListener(GoodFeedMainView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onScrollStateChanged(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
            GoodFeedMainView view = viewRef.get();
            if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                int position = view.layoutManager.findLastCompletelyVisibleItemPosition();
                if (position >= 0 && position < view.items.size()) {
                    if (position != lastPosition) {
                        lastPosition = position;
                        GoodsServiceBackend.Item item = view.items.get(lastPosition);
                        view.selectVideo(view.layoutManager.findViewByPosition(lastPosition));
                        // Requests more when the settled item is one of the last two; e.g. with 10
                        // items, position 7 gives 10 > 10 (no request) and position 8 gives 11 >
                        // 10 (request).
                        if ((position + 3) > view.items.size()) {
                            loadMoreGoods(view);
                        }
                    }
                }
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    public void resumeVideo() {
        if (currentVideo != null)
            currentVideo.play();
    }

    public void pauseVideo() {
        if (currentVideo != null)
            currentVideo.pause();
    }

    public final void selectVideo(View view) {

        // Requires the view's context to be an Activity; nothing is played while it is finishing.
        if (((Activity) getContext()).isFinishing()) {
            return;
        }
        if (view == null) {
            return;
        }
        if (!(view instanceof GoodVideoView)) {
            return;
        }
        currentVideo = (GoodVideoView) view;
        currentVideo.play();
        int position = currentVideo.getPosition();

        // Preload the videos of the next few items
        for (int i = 1; i < 4; ++i) {
            // Preloads positions +1 to +3 and stops at the end of the list; e.g. at position 5
            // with 7 items, only item 6 is preloaded.
            int np = position + i;
            if (np >= items.size()) {
                return;
            }

            GoodsServiceBackend.Item item = items.get(np);
            VideoPreloader.getInstance(getContext()).preload(item.video, np);
        }
    }

    public void refreshGoods() {
        if (feedCall != null) {
            // Cancelling first clears the in-flight guard, so requestGoods below can start the
            // refresh request immediately.
            feedCall.cancel();
            feedCall = null;
        }
        refreshRequested = true;
        refreshing = true;
        requestGoods();
    }

    public final void requestGoods() {
        // While a request is pending, load-more and scroll triggers are ignored rather than
        // queued.
        if (feedCall != null) {
            return;
        }

        loadStartTime = ElapsedTimer.getElapsed();
        String url = "";
        {
            MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
            // An empty cursor is used when none has been stored yet.
            url = mmkv.getString("goods_pos", "");
        }
        feedCall = HttpClientFactory.getRetrofit().create(GoodsServiceBackend.class).getGoods(url);
        feedCall.enqueue(new FeedCallback(this));
    }


}
