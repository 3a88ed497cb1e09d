package com.obbevel.mygold;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.drama.ViewPagerLayoutManager;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.mygold.service.FeedsServiceBackend;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.ui.FullScreenVideoView;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import events.VideoPlayEvent;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main video feed: a vertical pager of FullScreenVideoView cells. The source decides where the
 * videos come from: 0 a user's videos, 1 a user's likes, 2 the recommended feed, 3 a search, 4 a
 * list handed in by the caller. One player plays the selected cell.
 */
public class NativeVideoMainView extends SmartRefreshLayout {
    public static final int PAGE_SIZE = 10;

    public RecyclerView recyclerView;
    public ViewPagerLayoutManager layoutManager;
    public Adapter adapter;
    public ArrayList<FeedVideoItem> items = new ArrayList<>();
    public FullScreenVideoView currentVideo;
    public int currentPos = 0;
    public int videoSource = 2;
    public String sourceUid = "";
    public String search = "";
    public boolean loaded = false;
    public boolean hasMore = true;
    public Call<List<FeedVideoItem>> feedCall;
    public ExoPlayer player;

    public NativeVideoMainView(Context context) {
        super(context);
        initView(context);
    }

    public NativeVideoMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutManager = new ViewPagerLayoutManager(context, RecyclerView.VERTICAL);
        adapter = new Adapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (position >= 0 && position != currentPos) {
                        selectVideo(position);
                    }
                }
            }
        });

        setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            refresh();
            refreshLayout.finishRefresh(2000);
        });
        setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            loadMore();
            refreshLayout.finishLoadMore(2000);
        });
    }

    public class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FullScreenVideoView view = new FullScreenVideoView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((FullScreenVideoView) holder.itemView).bindItem(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            // The page shown first gives no scroll-idle event, so it is selected when attached.
            if (holder.getAdapterPosition() == currentPos && currentVideo == null) {
                selectVideo(currentPos);
            }
        }
    }

    public void setUserSource(String uid) {
        setSource(0, uid, "");
    }

    public void setFavoriteSource(String uid) {
        setSource(1, uid, "");
    }

    public void setSearchSource(String uid, String search) {
        setSource(3, uid, search);
    }

    public void setListSource(String uid) {
        setSource(4, uid, "");
    }

    public void resetSource() {
        setSource(2, "", "");
    }

    private void setSource(int source, String uid, String search) {
        videoSource = source;
        sourceUid = uid == null ? "" : uid;
        this.search = search == null ? "" : search;
    }

    /** Shows the given list from pos; the list is the whole playlist, nothing more is loaded. */
    public void setPlaylist(List list, Integer pos) {
        showList(list, pos);
        hasMore = false;
    }

    /** Shows a saved list at its saved position, or loads the source afresh when none is saved. */
    public void restoreVideos(List list, Integer pos) {
        if (list == null || list.isEmpty()) {
            refresh();
            return;
        }
        showList(list, pos);
    }

    private void showList(List list, Integer pos) {
        cancelCall();
        items.clear();
        if (list != null) {
            items.addAll((List<FeedVideoItem>) list);
        }
        loaded = true;
        hasMore = true;
        currentVideo = null;
        currentPos = pos == null ? 0 : Math.max(0, Math.min(pos, Math.max(0, items.size() - 1)));
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(currentPos);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public Integer getVideoSource() {
        return videoSource;
    }

    public String getSourceUid() {
        return sourceUid;
    }

    public List<FeedVideoItem> getVideos() {
        return new ArrayList<>(items);
    }

    public Integer getCurrentVideoPos() {
        return currentPos;
    }

    public void refresh() {
        cancelCall();
        hasMore = true;
        requestVideos(true);
    }

    public void loadMore() {
        if (hasMore) {
            requestVideos(false);
        }
    }

    private void cancelCall() {
        if (feedCall != null) {
            feedCall.cancel();
            feedCall = null;
        }
    }

    /** One request at a time; a refresh asks from offset 0 and replaces the list. */
    public void requestVideos(final boolean refresh) {
        if (feedCall != null) {
            return;
        }
        int offset = refresh ? 0 : items.size();
        UgcVideoServiceBackend ugc = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class);
        String uuid = DeviceUtil.getUuid(getContext());
        switch (videoSource) {
            case 0:
                feedCall = ugc.getUserVideos(sourceUid, offset, PAGE_SIZE);
                break;
            case 1:
                feedCall = ugc.getUserLikes(sourceUid, offset, PAGE_SIZE);
                break;
            case 3:
                feedCall = ugc.searchvideoList(uuid, search, offset, PAGE_SIZE, 1);
                break;
            case 4:
                return;
            default:
                feedCall = HttpClientFactory.getRetrofit().create(FeedsServiceBackend.class).getFeeds(uuid);
                break;
        }
        final Call<List<FeedVideoItem>> call = feedCall;
        call.enqueue(new Callback<List<FeedVideoItem>>() {
            @Override
            public void onResponse(Call<List<FeedVideoItem>> c, Response<List<FeedVideoItem>> response) {
                if (feedCall != call) {
                    return;
                }
                feedCall = null;
                List<FeedVideoItem> list = response.body();
                if (!response.isSuccessful() || list == null) {
                    ToastUtils.show(getContext(), "网络异常，请稍后再试");
                    return;
                }
                // The recommended feed has no offset: each request returns a fresh batch.
                if (videoSource != 2 && list.size() < PAGE_SIZE) {
                    hasMore = false;
                }
                if (refresh) {
                    showList(list, 0);
                } else {
                    int start = items.size();
                    items.addAll(list);
                    adapter.notifyItemRangeInserted(start, list.size());
                }
                loaded = true;
            }

            @Override
            public void onFailure(Call<List<FeedVideoItem>> c, Throwable t) {
                if (feedCall == call) {
                    feedCall = null;
                }
                if (!c.isCanceled()) {
                    ToastUtils.show(getContext(), "网络异常：" + t.getMessage());
                }
            }
        });
    }

    /** Plays the cell at position and asks for more when fewer than three pages remain after it. */
    public void selectVideo(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        View view = layoutManager.findViewByPosition(position);
        if (!(view instanceof FullScreenVideoView)) {
            return;
        }
        currentPos = position;
        currentVideo = (FullScreenVideoView) view;
        play();
        FeedVideoItem item = items.get(position);
        EventBus.getDefault().post(new VideoPlayEvent(getContext().getClass().getName(), "video", item.key, item.rid, 21000));
        if (position + 3 > items.size()) {
            loadMore();
        }
    }

    private void play() {
        if (currentVideo == null || currentVideo.videoUri == null || currentVideo.videoUri.toString().isEmpty()) {
            return;
        }
        if (player == null) {
            player = new ExoPlayer.Builder(getContext()).build();
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.addListener(new Player.Listener() {
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    // the picture is on the cell's surface now: its loading text and thumbnail give way
                    if (isPlaying && currentVideo != null) {
                        currentVideo.loadingView.setVisibility(GONE);
                        currentVideo.thumbImage.setAlpha(0f);
                    }
                }
            });
        }
        player.setVideoTextureView(currentVideo.findViewById(R.id.video_surface));
        player.setMediaItem(MediaItem.fromUri(currentVideo.videoUri));
        player.prepare();
        player.setPlayWhenReady(true);
        currentVideo.loadingView.setVisibility(VISIBLE);
        currentVideo.thumbImage.setAlpha(1f);
    }

    public void start() {
        if (!loaded) {
            refresh();
        } else if (currentVideo == null && !items.isEmpty()) {
            selectVideo(currentPos);
        } else {
            resume();
        }
    }

    public void resume() {
        if (player != null && currentVideo != null) {
            player.setPlayWhenReady(true);
            currentVideo.playIcon.setAlpha(0f);
        }
    }

    public void pause(boolean showIcon) {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        if (currentVideo != null) {
            currentVideo.showPlayIcon(showIcon);
        }
    }

    public void stop(boolean showThumb) {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        if (currentVideo != null) {
            currentVideo.showThumb(showThumb);
        }
    }

    public void release() {
        cancelCall();
        if (player != null) {
            player.release();
            player = null;
        }
        currentVideo = null;
    }
}
