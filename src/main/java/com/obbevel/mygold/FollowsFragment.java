/*
 * Shows a two-column grid of followed users' video items, fetched from getMyFollow in pages of 10.
 * Swipe-to-refresh replaces the list and the adapter's load-more module appends to it. Both paths
 * go through loadData, which picks offset 0 or the current item count and uses refreshGeneration
 * to drop stale appended pages. Tapping a cell posts a profile GotoPageMessage on EventBus, and
 * each cell shows a cover, an avatar and a relative age from formatRelativeTime. The list reloads
 * from offset 0 whenever the fragment is shown again, and window flags are restored on resume or
 * show.
 */
package com.obbevel.mygold;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.WindowUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

public class FollowsFragment extends BaseFragment {
    public QuickAdapter adapter;
    public SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    public View rootView;
    /**
     * Set true by a load-more call and reset to false by a refresh call; loadData does not use it
     * to block a request.
     */
    public boolean loadingMore = false;
    /**
     * Incremented on every refresh; each request captures the value so an appended page requested
     * before a newer refresh can be recognised and discarded.
     */
    private int refreshGeneration = 0;

    private void initData() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before any findView call, because findView searches inside it.
        rootView = inflater.inflate(com.obbevel.fanyiyi.R.layout.fragment_follows, container, false);
        recyclerView = findView(com.obbevel.fanyiyi.R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new QuickAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                view.getId();
            }
        });
        // A tap on a cell goes to openProfile with the tapped adapter position.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            openProfile(baseQuickAdapter, view, i);
        });

        // Load-more calls loadData(true), which uses the current item count as the offset.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestLoad(FollowsFragment.this, true);
            }
        });
        swipeLayout = findView(com.obbevel.fanyiyi.R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestLoad(FollowsFragment.this, false);
            }
        });
        // Load-more is not triggered automatically when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.setEmptyView(com.obbevel.fanyiyi.R.layout.list_item_empty);
        // The first load is a refresh at offset 0 and runs after adapter and swipeLayout exist,
        // because the request callbacks use both.
        loadData(false);
        initData();
        return rootView;
    }

    public static void requestLoad(FollowsFragment fragment, boolean loadMore) {
        fragment.loadData(loadMore);
    }

    private final <T extends View> T findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    /**
     * Returns early while hidden so that a hidden fragment leaves the activity window alone;
     * otherwise it calls WindowUtils.setLightStatusBar with false and clears the fullscreen flag.
     */
    public void restoreSystemUi() {
        if (isHidden()) {
            return;
        }
        WindowUtils.setLightStatusBar(getActivity(), false);
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAnalyticsEvent(Object viewAction, Object event, Object params) {
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible, the list is fetched again from offset 0 and its
        // contents are replaced.
        if (!hidden) {
            loadData(false);
            restoreSystemUi();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreSystemUi();
    }

    /**
     * A refresh uses offset 0, bumps refreshGeneration and replaces the data, while a load-more
     * appends at the current size; e.g. with 20 items shown, a load-more asks for offset 20 and
     * keeps generation n, and a refresh asks for offset 0 with generation n+1.
     */
    public final void loadData(boolean loadMore) {
        if (loadMore && !loadingMore) {
            loadingMore = true;
        }
        boolean replaceData = false;
        if (!loadMore) {
            loadingMore = false;
            replaceData = true;
            refreshGeneration++;
        }
        int position = adapter.getData().size();
        if (replaceData) {
            position = 0;
        }
        final int offset = position;

        // Requests 10 items starting at item index offset.
        retrofit2.Call<List<FeedVideoItem>> myLikes = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).getMyFollow(offset,10);
        if(myLikes != null) {
            final boolean renewData = replaceData;
            // Captured per request so the response can be compared with the generation current
            // when it arrives.
            final int requestGeneration = refreshGeneration;
            myLikes.enqueue(new ActivityCallback<List<FeedVideoItem>>(getActivity()) {

                @Override
                public void handleFailure(retrofit2.Call<List<FeedVideoItem>> call, Throwable t) {
                    // The refresh spinner is stopped on every outcome, success or failure.
                    swipeLayout.setRefreshing(false);
                    if (loadMore) {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    // A cancelled call is not toasted, but the spinner and load-more state have
                    // already been reset above.
                    if (t instanceof IOException && "Canceled".equals(t.getMessage())) {
                        return;
                    }
                    ToastUtils.show(FollowsFragment.this.getActivity(), "网络异常：" + t.getMessage());
                }

                @Override
                public void handleResponse(retrofit2.Call<List<FeedVideoItem>> call, Response<List<FeedVideoItem>> response) {
                    swipeLayout.setRefreshing(false);
                    // A non-success status or a null body marks a pending load-more as failed and
                    // shows a network-error toast with the HTTP message.
                    if (!response.isSuccessful() || response.body() == null) {
                        if (loadMore) {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        ToastUtils.show(FollowsFragment.this.getActivity(), "网络异常：" + response.message());
                    } else {
                        // Only appended pages are dropped when a refresh started after them; a
                        // refresh response is always applied.
                        if (!renewData && requestGeneration != refreshGeneration) {
                            return;
                        }
                        if (renewData) {
                            adapter.setNewData(response.body());
                        } else {
                            adapter.addData(response.body());
                        }
                        if (loadMore) {
                            // A full page of 10 means more may exist, so the module stays ready; a
                            // shorter page, e.g. 7 items, ends load-more.
                            if (!response.body().isEmpty() && response.body().size() >= 10) {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Implementing LoadMoreModule makes getLoadMoreModule available, and addLoadMoreModule
     * supplies the plain BaseLoadMoreModule.
     */
    public static final class QuickAdapter extends BaseQuickAdapter<FeedVideoItem, BaseViewHolder> implements LoadMoreModule {
        public QuickAdapter() {
            super(com.obbevel.fanyiyi.R.layout.list_item_follow_video);
        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            // Every view type is inflated from the same cell layout.
            return createBaseViewHolder(parent, com.obbevel.fanyiyi.R.layout.list_item_follow_video);
        }

        /**
         * Each image is loaded only when its URL is non-empty. Otherwise that ImageView is
         * cleared.
         */
        @Override
        public void convert(@NonNull BaseViewHolder helper, FeedVideoItem item) {
            if (!Strings.isNullOrEmpty(item.img)) {
                ImageView image = helper.getViewOrNull(com.obbevel.fanyiyi.R.id.image);
                com.bumptech.glide.Glide.with(image.getContext()).load(item.img).into(image);
            } else {
                // Clearing matters because holders are recycled, so a cell without a URL would
                // otherwise keep the previous item's image.
                ImageView image = helper.getViewOrNull(com.obbevel.fanyiyi.R.id.image);
                com.bumptech.glide.Glide.with(image.getContext()).clear(image);
            }
            if (!Strings.isNullOrEmpty(item.avatar)) {
                ImageView image = helper.getViewOrNull(com.obbevel.fanyiyi.R.id.avatar);
                com.bumptech.glide.Glide.with(image.getContext()).load(item.avatar).into(image);
            } else {
                ImageView image = helper.getViewOrNull(com.obbevel.fanyiyi.R.id.avatar);
                com.bumptech.glide.Glide.with(image.getContext()).clear(image);
            }
            // The time label is the relative age of item.date, or empty text when it cannot be
            // parsed.
            helper.setText(com.obbevel.fanyiyi.R.id.time, toRelativeTime(item.date));
        }
    }

    public static String toRelativeTime(String timeStamp) {
        return formatRelativeTime(timeStamp);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as GMT+8 and reports the largest non-zero unit among 365-day
     * years, 30-day months, days, hours and minutes, else "刚刚"; e.g. 40 days gives "1月前" and 3h25m
     * gives "3小时前". A future time gives negative units and also "刚刚", and a null or unparseable
     * value is caught and returns "".
     */
    public static String formatRelativeTime(String timeStamp){
        String time="";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINESE);
        format.setTimeZone( TimeZone.getTimeZone("GMT+8:00"));
        try {
            Date lastTime = format.parse(timeStamp);
            Date nowTime = new Date();
            long diff = nowTime.getTime() - lastTime.getTime();
            // 24*60*60*1000 is 86,400,000 ms per day, which still fits in an int before the long
            // division.
            long day = diff / (24 * 60 * 60 * 1000);
            long year = day / 365;
            long month = day / 30;
            // The hours and minutes are what remains after whole days and then whole hours are
            // subtracted.
            long hour = (diff - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long minute = (diff - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
            if (year > 0) {
                time =  year + "年前";
            }else if (month>0){
                time =  month + "月前";
            } else if (day > 0) {
                time =  day + "天前";
            } else if (hour > 0) {
                time =  hour + "小时前";
            } else if (minute > 0) {
                time =  minute + "分钟前";
            } else {
                time = "刚刚";
            }
        } catch (Exception e) {
        }
        return time;
    }


    /**
     * Reads the item at adapter position i and posts a "profile" GotoPageMessage with its uid, rid
     * and key on the default EventBus; the fragment does not navigate by itself.
     */
    public static void openProfile(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
        FeedVideoItem item = (FeedVideoItem) baseQuickAdapter.getItem(i);
        EventBus.getDefault().post(new GotoPageMessage("profile", item.uid, item.rid, item.key));
    }
}
