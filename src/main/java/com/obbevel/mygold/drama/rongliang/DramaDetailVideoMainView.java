/*
 * Shows a drama's episodes as a vertical, one-per-screen pager of video rows, loaded a page at a
 * time from the episode-detail endpoint. setDrama starts a refreshing load. DetailCallback appends
 * new episodes to the items list, which the adapter also holds, and records their episode numbers
 * in positions. It then posts a step that plays the first episode or jumps to a requested one.
 * When scrolling goes idle, checkScrollPosition makes the fully visible row current, stops the
 * previous player, starts the new one and fetches more near the end. Only one request runs at a
 * time, tracked by detailCall, and playback follows visibility through resumeCurrentItem and
 * pauseCurrentItem.
 */
package com.obbevel.mygold.drama.rongliang;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.ResultCallback;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.MultipleStatusView;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.drama.ViewPagerLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import logging.ErrorLogger;
import listener.VideoPlayListener;
import retrofit2.Call;
import retrofit2.Response;

public class DramaDetailVideoMainView extends MultipleStatusView {
    private RecyclerView recyclerView;
    private ViewPagerLayoutManager layoutManager;
    private DramaVideoAdapter adapter;
    private boolean needLogin;
    private ArrayList<DramaItem> items;
    /**
     * Holds pos values after the +1 shift applied in handleResponse; used to drop duplicate
     * episodes and to decide whether setSelectNum can scroll or must fetch.
     */
    private HashSet<Integer> positions; // 已加载的剧集序号
    /**
     * Non-null while a detail request is pending; requestData returns early until DetailCallback
     * clears it on success or failure, so overlapping loads are dropped rather than queued.
     */
    private Call<RongLiangDetailListModel> detailCall;
    /**
     * Adapter index of the row treated as current; starts at 0 and is reset to 0 when a refresh
     * response arrives.
     */
    private int currentPosition = 0;
    private DramaVideoItemView currentItemView;
    /**
     * 1 when the last settle moved forward, 2 when it moved back; only used to build the scroll_
     * report name.
     */
    private int scrollDirection = 1;
    /**
     * Episodes per request, and also the block size that requestData rounds a jump target up to.
     */
    private int pageSize = 10;
    private DramaItem drama;
    private VideoPlayListener videoPlayListener;
    private ResultCallback<Boolean> resultCallback;
    private RongLiangDetailListModel detailModel;

    public DramaDetailVideoMainView(@NonNull Context context) {
        this(context, null);
    }

    public DramaDetailVideoMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DramaDetailVideoMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.black));
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutManager = new ViewPagerLayoutManager(getContext(), RecyclerView.VERTICAL);
        items = new ArrayList<>();
        positions = new HashSet<>();
        // The adapter receives the same items list, so episodes added through addData appear in
        // items, which this class indexes directly; needLogin is still its default false here and
        // setNeedLogin passes later changes on.
        adapter = new DramaVideoAdapter(getContext(), this, items, needLogin);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        layoutManager.setItemPrefetchEnabled(true);
        // Acts only once a drag or fling comes to rest, so rows passed through mid-scroll never
        // start playback.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkScrollPosition();
                }
            }
        });

        // The retry action on the error or no-network state asks for the next page without
        // refresh; with an empty list the offset stays 0.
        this.setOnRetryClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                requestMore();
            }
        });
    }

    /**
     * Run through post after scrollToPosition, so the target row has been laid out before its
     * position is read.
     */
    private void onPositionSettled() {
        checkScrollPosition();
    }

    /**
     * True within three rows of the end: with 10 items, currentPosition 7, 8 or 9 qualifies
     * because 7 >= 10 - 3.
     */
    private boolean shouldLoadMore() {
        return (items != null && currentPosition >= items.size() - 3);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The rows' players are only stopped as each row detaches; the list's own detach, when its
        // page is gone, releases them.
        if (adapter != null) {
            adapter.releasePlayers();
        }
    }

    /**
     * Leaves a locked episode paused; otherwise starts the row's player and, near the end of the
     * list, fetches the next page.
     */
    public void resumeCurrentItem() {
        if (currentItemView == null) return;
        if (currentItemView.videoInfo != null && currentItemView.videoInfo.itemViewLock) {
            LogUtils.debug("xxq", "onResume: 还没有解锁");
            return;
        }
        currentItemView.startPlayback(false);
        if (shouldLoadMore()) {
            requestMore();
        }
    }

    /**
     * release goes straight to the row's stopPlayer; setVisibility passes false.
     */
    public void pauseCurrentItem(boolean release) {
        if (currentItemView != null) {
            currentItemView.stopPlayer(release);
        }
    }

    /**
     * Makes the last completely visible row current and starts it only if that row is bound to
     * item; when the row is missing or shows another episode, the old player is still stopped and
     * nothing plays. The local currentPosition shadows the field and only locates the row.
     */
    private void playItem(DramaItem item) {
        int currentPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        View child = layoutManager.findViewByPosition(currentPosition);
        // A finishing activity gets no new playback, and the previous player is left untouched
        // because this return comes before stopPlayer.
        Activity activity = (Activity) getContext();
        if (activity.isFinishing()) return;
        if (currentItemView != null) {
            currentItemView.stopPlayer(false);
        }
        if (child == null) {
            return;
        }

        currentItemView = (DramaVideoItemView) child;

        if (currentItemView.getVideoInfo() != item)
            return;

        // Each newly current row gets a listener that forwards every event to the outer
        // videoPlayListener when one is set.
        currentItemView.setVideoPlayListener(new VideoPlayListener() {
            @Override
            public void onVideoStart(DramaItem videoInfo) {
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoStart(videoInfo);
                }
            }

            @Override
            public void onVideoPause(DramaItem videoInfo) {
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoPause(videoInfo);
                }
            }

            @Override
            public void onVideoResume(DramaItem videoInfo) {
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoResume(videoInfo);
                }
            }

            // After forwarding completion, the list smooth-scrolls to the field currentPosition +
            // 1; when that scroll comes to rest, the idle listener runs checkScrollPosition, which
            // plays the next episode.
            @Override
            public void onVideoComplete(DramaItem videoInfo) {
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoComplete(videoInfo);
                }
                //自动播放
                recyclerView.smoothScrollToPosition(DramaDetailVideoMainView.this.currentPosition + 1);
            }

            @Override
            public void onVideoError(DramaItem videoInfo) {
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoError(videoInfo);
                }
            }

            @Override
            public void onLockedItemClick(DramaItem videoInfo) {
                if (videoPlayListener != null) {
                    videoPlayListener.onLockedItemClick(videoInfo);
                }
            }
        });
        // onVideoSelected is sent after this call even when the episode is locked and
        // resumeCurrentItem returned early.
        resumeCurrentItem();

        if (item != null && videoPlayListener != null) {
            videoPlayListener.onVideoSelected(item);
        }
    }

    public void report(String op, String content, Map<String, String> extra) {
        Reporter.report(getClass().getSimpleName(), "", 0, 0, op, content, extra);
    }

    private void requestMore() {
        requestData(false, -1);
    }

    /**
     * With refresh, loading starts at offset 0; otherwise the offset is the pos of the last loaded
     * item, already shifted by one. A position above -1 widens the limit to whole pages up to it:
     * with pageSize 10, position 23 gives (23 / 10 + 1) * 10 = 30.
     */
    private void requestData(boolean refresh, int position) {
        // Nothing is sent while a load is pending or before setDrama has supplied a drama.
        if (detailCall != null || drama == null) return;
        if (items.size() == 0) {
            showLoadingView();
        }
        int offset = 0;
        int pageLimit = pageSize;
        if (!refresh && items != null && items.size() > 0) {
            offset = items.get(items.size() - 1).pos;
        }

        if (position > -1) {
            pageLimit = (position / pageSize + 1) * pageSize;
        }

        LogUtils.debug("xxq", "requestModeVideoData: offset = " + offset + " pageLimit = " + pageLimit);

        detailCall = HttpClientFactory.getRetrofit().create(ReadTimerBackend.class).getRongliangDramasDetail(drama.id, offset, pageLimit);
        // The callback carries refresh and position so the response knows whether to clear the
        // list and where to jump.
        detailCall.enqueue(new DetailCallback((Activity) getContext(), refresh, position));
    }

    /**
     * Ignores indexes outside the loaded list and an unchanged index, so repeated idle events on
     * one row do not restart it. Reports the row being left before switching.
     */
    private void checkScrollPosition() {
        int newPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (newPosition < 0 || newPosition >= items.size()) {
            return;
        }
        if (newPosition == currentPosition) {
            return;
        }

        if (newPosition > currentPosition) {
            scrollDirection = 1;
        } else {
            scrollDirection = 2;
        }

        final DramaItem item = items.get(newPosition);
        if (currentPosition >= 0) {
            DramaItem curItem = items.get(currentPosition);
            report("scroll_" + scrollDirection, "videoId" + curItem.id, null);
        }
        currentPosition = newPosition;
        playItem(item);
        if (shouldLoadMore()) {
            report("onScrollStateChanged", "loadMore", null);
            requestMore();
        }
    }

    /**
     * pos is an episode number as stored in item.pos, not an adapter index; the loop finds its
     * index. The current player is stopped and cleared so the playItem that runs after the jump
     * settles starts afresh.
     */
    private void scrollToSelected(int pos) {
        if (items == null || positions == null) return;
        if (!positions.contains(pos)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            DramaItem item = items.get(i);
            if (item.pos == pos) {
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int newPosition = i >= lastVisiblePosition ? i - 1 : i + 1;
                if (newPosition < items.size()) {
                    // 先停止当前播放，再直接滚动到目标位置
                    if (currentItemView != null) {
                        currentItemView.stopPlayer(false);
                        currentItemView = null;
                    }
                    recyclerView.scrollToPosition(i);
                    // checkScrollPosition plays the target only if its index differs from
                    // currentPosition.
                    recyclerView.post(this::onPositionSettled);
                }
                return;
            }
        }
    }

    /**
     * Handles one detail request; both outcomes clear detailCall so the next request can be sent.
     */
    private class DetailCallback extends ActivityCallback<RongLiangDetailListModel> {
        boolean refresh = false;
        int position = -1;

        DetailCallback(Activity a, boolean refresh, int position) {
            super(a);
            this.refresh = refresh;
            this.position = position;
        }

        @Override
        public void handleFailure(Call<RongLiangDetailListModel> call, Throwable t) {
            // The no-network view replaces only an empty list; a failed later page keeps the
            // episodes already shown.
            if (items.size() == 0) {
                showNoNetworkView();
            }
            detailCall = null;
            // A call that ended by cancellation skips the toast and error log.
            if (t instanceof IOException && "Canceled".equals(t.getMessage())) {
                return;
            }
            ToastUtils.show(getContext(), "网络异常：" + t.getMessage());
            ErrorLogger.e("FeedsCallback failed,%s", t.getMessage());
        }

        @Override
        public void handleResponse(Call<RongLiangDetailListModel> call, Response<RongLiangDetailListModel> response) {
            detailCall = null;
            if (response != null) {
                if (response.body() != null) {
                    detailModel = response.body();
                    if (items.size() == 0) {
                        showContent();
                    }
                    // Clearing positions together with items keeps re-fetched episode numbers from
                    // being dropped as duplicates.
                    if (refresh) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                        positions.clear();
                        currentPosition = 0;
                    }

                    int insertPosition = 0;

                    ArrayList<DramaItem> newItems = new ArrayList<>();

                    if (detailModel.items != null && detailModel.items.size() > 0) {
                        // When the first returned episode differs from drama in title, episode
                        // count or cover, those fields and introduce are copied onto drama and
                        // resultCallback receives true.
                        if (resultCallback != null) {
                            DramaItem syncItem = detailModel.items.get(0);
                            if (syncItem != null && (!TextUtils.equals(syncItem.title, drama.title)
                                    || (syncItem.totalOfEpisodes != drama.totalOfEpisodes)
                                    || !TextUtils.equals(syncItem.coverImgUrl, drama.coverImgUrl))) {
                                drama.title = syncItem.title;
                                drama.totalOfEpisodes = syncItem.totalOfEpisodes;
                                drama.coverImgUrl = syncItem.coverImgUrl;
                                drama.introduce = syncItem.introduce;
                                resultCallback.onResult(true);
                            }
                        }

                        // Each pos is shifted by one in place, so server values 0 to 9 are stored
                        // as 1 to 10 and the next offset is 10; a pos already in positions is
                        // skipped when pages overlap.
                        for (DramaItem item : detailModel.items) {
                            item.pos = item.pos + 1;
                            if (positions.contains(item.pos)) continue;
                            positions.add(item.pos);
                            newItems.add(item);
                        }
                    }

                    // insertPosition is the current data size, 0 when empty, so new episodes are
                    // always appended.
                    if (newItems.size() > 0) {
                        if (adapter.getData().size() > 0) {
                            insertPosition = adapter.getData().size();
                        }
                        adapter.addData(insertPosition, newItems);
                    }

                    if (recyclerView != null) {
                        // Posted so the new rows are laid out before playItem or scrollToSelected
                        // looks them up.
                        recyclerView.post(this::scrollToFirstTask);
                    }
                } else {
                    // A response without a body is reported as EmptyFeeds; the error view appears
                    // only when nothing is loaded yet.
                    if (items.size() == 0) {
                        showErrorView();
                    }
                    Reporter.report("NativeVideoMainView", "", 0, 0, "EmptyFeeds", "handleResponse", null);
                }
            } else {
                if (items.size() == 0) {
                    showErrorView();
                }
            }
        }

        /**
         * After a refresh with no target, plays the first episode; with a target, jumps to it if
         * this load brought it in, and otherwise does nothing.
         */
        private void scrollToFirstTask() {
            if (refresh && position == -1 && items != null && items.size() > 0) {
                playItem(items.get(0));
            }
            if (position != -1) {
                scrollToSelected(position);
            }
        }
    }

    public void setNeedLogin(boolean need) {
        this.needLogin = need;
        if (adapter != null) {
            adapter.setNeedLogin(need);
        }
    }

    /**
     * num is an episode number compared with item.pos. If it is already playing, nothing happens;
     * if loaded, the list scrolls to it; otherwise a non-refresh load is widened to num's page and
     * its callback makes the jump.
     */
    public void setSelectNum(int num) {
        if (positions == null) return;
        if (currentItemView != null && currentItemView.videoInfo != null) {
            if (currentItemView.videoInfo.pos == num) {
                LogUtils.debug("xxq", "setSelectNum: 选中就是当前播放的");
                return;
            }
        }
        if (positions.contains(num)) {
            scrollToSelected(num);
        } else {
            requestData(false, num);
        }
    }

    /**
     * Sets the drama whose episodes this view pages through and loads them from the first one.
     */
    public void setDrama(DramaItem drama) {
        this.drama = drama;
        requestData(true, -1);
    }

    public void setVideoPlayListener(VideoPlayListener playListener) {
        this.videoPlayListener = playListener;
    }

    /**
     * Any value other than VISIBLE pauses the current row without releasing its player.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            resumeCurrentItem();
        } else {
            pauseCurrentItem(false);
        }
    }
}
