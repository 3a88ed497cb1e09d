/*
 * Shows a user's profile as a header (avatar, nickname, description, counts, follow and edit
 * buttons) above a three-column grid that pages through either the user's videos or liked videos.
 * onAnalyticsEvent sets userId, the track strings and isSelf, and calls reloadAll when the id
 * changes. reloadAll clears both cached lists, calls loadProfile and selectTab(0), and sets button
 * visibility from isSelf. selectTab shows a cached tab or calls requestVideos, whose callbacks
 * append pages to videos or likes and update the adapter only for currentTab. The profile field
 * filled by loadProfile gates toggleFollow and updateFollowButton.
 */
package com.obbevel.mygold;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.WindowUtils;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

import events.LoginChangeEvent;
import events.LoginEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends BaseFragment {
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public QuickAdapter adapter;
    public View headerView;
    public LinearLayout countsLayout;
    public TextView followButtonTop;
    public TextView followButton;

    public TextView profileEditButton;
    public TextView messageButton;
    public View editBackground;
    public View rootView;
    /**
     * Set only in onAnalyticsEvent, where an empty value falls back to the logged-in uid; every
     * request in this class sends it as the target user.
     */
    public String userId;
    public String nickname;
    public boolean isLoadingMore = false;
    /**
     * selectTab updates this only after choosing between cached data and a request, so during that
     * choice it still holds the previous tab.
     */
    public int currentTab = 0; // 0=视频, 1=喜欢

    /**
     * Pages gathered per tab; the size of each list is the offset for that tab's next load-more
     * request, and a null or empty list makes selectTab fetch again.
     */
    public List<FeedVideoItem> videos;
    public List<FeedVideoItem> likes;
    public boolean pendingReload = false;
    /**
     * True when userId equals the logged-in uid; it hides the follow buttons, shows the edit
     * controls, and makes toggleFollow return without a request.
     */
    public boolean isSelf = false;

    /**
     * Null until loadProfile succeeds, so follow clicks and updateFollowButton do nothing before
     * the profile arrives.
     */
    public UgcVideoServiceBackend.GetProfileRes profile;

    /**
     * Guards run in order: a user who is not logged in gets a LoginChangeEvent posted, then a
     * missing userId, the user's own profile, and a profile not yet loaded all return quietly.
     */
    private void toggleFollow() {
        if (!AppServer.hasBaseLogged()) {
            EventBus.getDefault().post(new LoginChangeEvent());
            return;
        }
        if (userId == null) {
            return;
        }

        if (isSelf) {
            return;
        }

        if (profile == null) {
            return;
        }

        // Converts to whole seconds, e.g. 12,345,678 ms becomes 12,345.
        long now = (System.currentTimeMillis() / 1000L);
        // The timestamp is sent as 0 unless both tracking strings are non-empty, so a time only
        // goes with a complete source/from pair.
        long actualNow = (trackSource.isEmpty() || trackFrom.isEmpty())
                ? 0
                : now;
        // State 0 means not followed, so the follow endpoint is used; any other state sends
        // unfollow.
        boolean toFollow = profile.state == 0;

        Call<Void> call = toFollow
                ? HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).follow(userId, trackSource, trackFrom, actualNow)
                : HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).unFollow(userId, trackSource, trackFrom, actualNow);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    ToastUtils.show(getContext(), "网络异常，请稍候再试");
                    return;
                }
                // The state is flipped locally only after a successful reply, without fetching the
                // profile again; 0 becomes 1 and any nonzero value becomes 0.
                profile.state = profile.state == 0 ? 1 : 0;
                updateFollowButton();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                ToastUtils.show(getContext(), "网络异常，请稍候再试");
            }
        });
    }

    /**
     * Looks views up in the fragment's own layout, so it works only after onCreateView has
     * assigned rootView; the result type is inferred at each call.
     */
    private final <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    // 适配器封装
    public static final class QuickAdapter extends BaseQuickAdapter<FeedVideoItem, com.chad.library.adapter.base.viewholder.BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
        public QuickAdapter() {
            // The layout id 0 is never inflated, since onCreateDefViewHolder supplies the item
            // layout for every holder.
            super(0);
        }

        @Override
        public void convert(com.chad.library.adapter.base.viewholder.BaseViewHolder helper, FeedVideoItem item) {
            // The image is loaded only when Strings.isNullOrEmpty(item.img) is false, and cleared
            // otherwise. The count text is set for every item.
            if (!Strings.isNullOrEmpty(item.img)) {
                ImageView image = helper.getViewOrNull(com.obbevel.fanyiyi.R.id.image);
                Glide.with(getContext()).load(item.img).into(image);
            } else {
                ImageView image = helper.getViewOrNull(com.obbevel.fanyiyi.R.id.image);
                // Clearing is needed because a recycled holder would otherwise keep showing the
                // image of the item it held before.
                Glide.with(getContext()).clear(image);
            }
            helper.setText(R.id.count, item.stars);
        }

        @Override
        public com.chad.library.adapter.base.viewholder.BaseViewHolder onCreateDefViewHolder(android.view.ViewGroup parent, int viewType) {
            return createBaseViewHolder(parent, R.layout.list_item_profile_video);
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }

    public ProfileFragment() {
    }

    /**
     * Returns while hidden so a fragment that is not visible leaves the status bar to the visible
     * one; otherwise it uses light status-bar styling and clears the fullscreen flag so the bar
     * shows.
     */
    public void applyStatusBarStyle() {
        if (isHidden()) {
            return;
        }
        WindowUtils.setLightStatusBar(getActivity(), true);
        getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding or showing a fragment does not call onResume, so the status-bar style is applied
        // again here when it becomes visible.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            applyStatusBarStyle();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned first, because the findViewById helper below reads from it.
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new QuickAdapter();
        // Inflated with the RecyclerView as parent but not attached, so it gets that parent's
        // layout params; the adapter adds it as a header row.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_profile_header, recyclerView, false);
        adapter.addHeaderView(headerView);
        profileEditButton = headerView.findViewById(R.id.profile_edit);
        messageButton = headerView.findViewById(R.id.imessage);
        editBackground = headerView.findViewById(R.id.edit_background);
        countsLayout = headerView.findViewById(R.id.counts);

        View settings = headerView.findViewById(R.id.settings);
        // The settings entry is wired only when the header layout contains it.
        if (settings != null) {
            settings.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    Intent intent = new Intent(getContext(), HelpActivity.class);
                    startActivity(intent);
                }
            });
        }

        countsLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // nickname stays null until loadProfile has succeeded, so a click before that
                // sends a null nickname.
                EventBus.getDefault().post(new GotoPageMessage("followlist", userId, nickname));
            }
        });
        messageButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventBus.getDefault().post(new GotoPageMessage("imessage", userId));
            }
        });
        profileEditButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openEditProfile();
            }
        });
        editBackground.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openEditProfile();
            }
        });
        // The same id is looked up in the header and in the fragment layout, which gives two
        // follow buttons; toggleFollow and updateFollowButton treat them as one control.
        followButtonTop = headerView.findViewById(R.id.addFollow);
        followButton = this.findViewById(R.id.addFollow);
        followButtonTop.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                toggleFollow();
            }
        });
        followButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                toggleFollow();
            }
        });
        findViewById(R.id.img_back1).setOnClickListener(v -> onTopBackClicked(v));
        findViewById(R.id.img_back2).setOnClickListener(v -> onBottomBackClicked(v));
        View statusbar1 = findViewById(R.id.head_statusbar1);
        View statusbar2 = findViewById(R.id.head_statusbar2);
        final int normalBackgroundHeight = DisplayUtils.dpToPx(getContext(), 172);
        recyclerView.setAdapter(adapter);

        // 加载更多逻辑（滚动到底部触发加载）
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        // Keeping the header and footer with the empty view means the profile header stays on
        // screen when a tab has no items.
        adapter.setFooterWithEmptyEnable(true);
        adapter.setHeaderWithEmptyEnable(true);

        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false); // 不足一页不自动加载更多

        adapter.setEmptyView(R.layout.list_item_empty);
        // 下拉刷新：重置数据并重新加载
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadAll();
            }
        });
        // 头部滑出或回到屏幕时切换两个顶部状态栏
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Starts true because the header is on screen at first; the swap and animations run
            // only when the header's attachment changes, not on every scroll event.
            boolean attached = true;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (attached != headerView.isAttachedToWindow()) {
                    attached = headerView.isAttachedToWindow();
                    if (attached) {
                        // Header back on screen: the first bar fades in over 200 ms while the
                        // second is hidden with alpha 0, so its next fade also starts from zero.
                        statusbar1.setVisibility(View.VISIBLE);
                        statusbar1.animate().alpha(1).setDuration(200).start();
                        statusbar2.setVisibility(View.INVISIBLE);
                        statusbar2.setAlpha(0);
                    } else {
                        statusbar2.setVisibility(View.VISIBLE);
                        statusbar2.animate().alpha(1).setDuration(200).start();
                        statusbar1.setVisibility(View.INVISIBLE);
                        statusbar1.setAlpha(0);
                    }
                }


                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Every item click posts the same message, with no position or item passed on.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads the next page of whichever tab is current when the list reaches the end.
                requestVideos(currentTab, true);
            }
        });

        // These local names hide the list fields; they are the two tab labels in the header, and
        // the videos label starts selected to match currentTab 0.
        View videos = headerView.findViewById(R.id.videos);
        View likes = headerView.findViewById(R.id.likes);
        videos.setSelected(true);
        videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                likes.setSelected(false);
                selectTab(0);
            }
        });
        likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                videos.setSelected(false);
                selectTab(1);
            }
        });

        return rootView;
    }

    /**
     * Ignores its arguments and posts a page message with no item data.
     */
    public static void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        EventBus.getDefault().post(new GotoPageMessage("userVideos"));
    }

    public final void onTopBackClicked(View v) {
        notifyClose();
    }

    public final void onBottomBackClicked(View v) {
        notifyClose();
    }

    /**
     * Opened from both the edit button and the edit background.
     */
    public final void openEditProfile() {
        Intent intent = new Intent(this.getContext(), EditProfileActivity.class);
        startActivity(intent);
    }

    // 加载视频数据（分页）
    public final void requestVideos(int tab, boolean tLoadMore) {
        // The offset is 0 on refresh and the tab list's size on load-more, with a page size of 10;
        // with 20 videos cached, a load-more asks for offset 20 and count 10. A tab other than 0
        // or 1 sends nothing.
        if (tLoadMore) {
            isLoadingMore = true;
        }

        final boolean loadMore = tLoadMore;
        final boolean refresh = !loadMore;
        if (refresh) {
            isLoadingMore = false;
        }

        Call<List<FeedVideoItem>> call = null;
        if (tab == 0) {
            call = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).getUserVideos(userId, refresh ? 0 : (videos == null ? 0 : videos.size()), 10);
        } else if (tab == 1) {
            call = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).getUserLikes(userId, refresh ? 0 : (likes == null ? 0 : likes.size()), 10);
        }

        if (call != null) {
            final boolean isRefresh = refresh;
            call.enqueue(new ActivityCallback<List<FeedVideoItem>>(getActivity()) {

                @Override
                public void handleFailure(Call<List<FeedVideoItem>> call, Throwable throwable) {
                    // The pull-to-refresh spinner stops on every outcome; the load-more footer is
                    // told of the failure only for load-more requests.
                    swipeRefreshLayout.setRefreshing(false);
                    if (loadMore) {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    // A cancelled call fails with an IOException whose message is "Canceled" from
                    // the HTTP client, so no toast is shown for it.
                    if (throwable instanceof IOException && "Canceled".equals(throwable.getMessage())) {
                        return;
                    }
                    ToastUtils.show(getActivity(), "网络异常：" + throwable.getMessage());
                }

                @Override
                public void handleResponse(Call<List<FeedVideoItem>> call, Response<List<FeedVideoItem>> response) {
                    swipeRefreshLayout.setRefreshing(false);

                    if (response.isSuccessful() && response.body() != null) {
                        if (tab == 0) {
                            // A refresh replaces the tab's list; a load-more creates it only when
                            // it does not exist yet.
                            if (isRefresh) {
                                videos = new java.util.LinkedList<>();
                            } else if (videos == null) {
                                videos = new java.util.LinkedList<>();
                            }
                            videos.addAll(response.body());
                        } else if (tab == 1) {
                            if (isRefresh) {
                                likes = new java.util.LinkedList<>();
                            } else if (likes == null) {
                                likes = new java.util.LinkedList<>();
                            }
                            likes.addAll(response.body());
                        }

                        // The adapter changes only if the result's tab is still current; a reply
                        // for a tab the user has left is cached and shown later by selectTab.
                        if (isRefresh && tab == currentTab) {
                            adapter.setNewData(response.body());
                        } else if (tab == currentTab) {
                            adapter.addData(response.body());
                        }
                        if (loadMore) {
                            // A page shorter than 10 marks the end: 7 items call loadMoreEnd,
                            // while a full page of 10 calls loadMoreComplete so more can load.
                            if (response.body().isEmpty() || response.body().size() < 10) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        }
                    } else {
                        if (loadMore) {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        ToastUtils.show(getActivity(), "网络异常：" + response.message());
                    }
                }
            });
        }
    }

    /**
     * On success stores profile, fills the header views and then updates the follow buttons; a
     * failed or empty reply only shows a toast and keeps the previous profile.
     */
    public final void loadProfile() {
        HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).getProfile(userId)
                .enqueue(new ActivityCallback<UgcVideoServiceBackend.GetProfileRes>(getActivity()) {
                    @Override
                    public void handleFailure(Call<UgcVideoServiceBackend.GetProfileRes> call, Throwable throwable) {
                        ToastUtils.show(getActivity(), "网络异常：" + throwable.getLocalizedMessage());
                    }

                    @Override
                    public void handleResponse(Call<UgcVideoServiceBackend.GetProfileRes> call, Response<UgcVideoServiceBackend.GetProfileRes> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            ToastUtils.show(getActivity(), "网络异常：" + response.message());
                            return;
                        }
                        profile = response.body();
                        // 设置头像
                        if (!Strings.isNullOrEmpty(profile.avatar)) {
                            ImageView imageView = headerView.findViewById(R.id.avatar);
                            Glide.with(ProfileFragment.this).load(profile.avatar).into(imageView);
                            LoadImageView header = headerView.findViewById(R.id.header);
                            header.getLoader().setImage(profile.avatar);
                        } else {
                            ((ImageView) headerView.findViewById(R.id.avatar)).setImageResource(R.drawable.profile_portrait_default);
                            ((ImageView) headerView.findViewById(R.id.header)).setImageResource(R.drawable.profile_portrait_default);
                        }

                        ((TextView) headerView.findViewById(R.id.nickname)).setText(profile.nickname);
                        // Kept for the follow-list message sent when the counts area is clicked.
                        nickname = profile.nickname;
                        TextView descText = headerView.findViewById(R.id.userdesc);
                        // An empty description is hidden with GONE so it leaves no blank row in
                        // the header.
                        if (!Strings.isNullOrEmpty(profile.desc)) {
                            descText.setVisibility(View.VISIBLE);
                            descText.setText(profile.desc);
                        } else {
                            descText.setVisibility(View.GONE);
                            descText.setText("");
                        }

                        ((TextView) findViewById(R.id.nickname1)).setText(profile.nickname);
                        ((TextView) headerView.findViewById(R.id.userId)).setText("编号:" + userId);
                        ((TextView) headerView.findViewById(R.id.followers)).setText(profile.follower);
                        ((TextView) headerView.findViewById(R.id.followed)).setText(profile.follow);
                        ((TextView) headerView.findViewById(R.id.videos)).setText("作品 " + profile.video);
                        ((TextView) headerView.findViewById(R.id.likes)).setText("喜欢 " + profile.stars);

                        // Runs last so the buttons reflect the state in the profile just received.
                        updateFollowButton();
                    }
                });
    }

    private void reloadAll() {
        // Does nothing once the activity is finishing or destroyed, so no requests start for a
        // closing screen.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // Both lists are emptied before selectTab(0), so selectTab finds no cached data and sends
        // a refresh request even when tab 0 was already current.
        videos = new java.util.LinkedList<>();
        likes = new java.util.LinkedList<>();
        if (recyclerView != null) {
            // View fields are null-checked because they exist only after onCreateView.
            recyclerView.scrollToPosition(0);
        }
        loadProfile();
        selectTab(0);
        if (followButtonTop != null) {
            followButtonTop.setVisibility(isSelf ? View.INVISIBLE : View.VISIBLE);
        }
        if (followButton != null) {
            followButton.setVisibility(isSelf ? View.INVISIBLE : View.VISIBLE);
        }
        if (profileEditButton != null) {
            profileEditButton.setVisibility(isSelf ? View.VISIBLE : View.INVISIBLE);
        }
        if (messageButton != null) {
            messageButton.setVisibility(isSelf ? View.VISIBLE : View.INVISIBLE);
        }
        if (editBackground != null) {
            editBackground.setVisibility(isSelf ? View.VISIBLE : View.INVISIBLE);
        }

        // Selects the tab labels to match currentTab, which selectTab(0) has just set to 0.
        if (headerView != null) {
            View videos = headerView.findViewById(R.id.videos);
            View likes = headerView.findViewById(R.id.likes);
            if (currentTab == 0) {
                videos.setSelected(true);
                likes.setSelected(false);
            } else if (currentTab == 1) {
                videos.setSelected(false);
                likes.setSelected(true);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the status-bar style each time the fragment resumes, e.g. on return from the
        // settings or edit screens.
        applyStatusBarStyle();
    }

    @Override
    public void onLogin(LoginEvent event) {
        super.onLogin(event);
        // A login change can change whether this is the user's own profile, so everything is
        // loaded again.
        reloadAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Cached data is shown only when switching to another tab that has items; choosing the current
     * tab again or a tab with no data sends a refresh. On tab 0 with 5 cached likes, tapping likes
     * shows those 5 without a request.
     */
    public final void selectTab(int tab) {
        List<FeedVideoItem> data = null;
        if (tab == 0) {
            data = videos;
        } else if (tab == 1) {
            data = likes;
        }
        if (data == null) {
            data = new java.util.LinkedList<>();
        }

        if (currentTab != tab && !data.isEmpty()) {
            // A copy is given to the adapter because requestVideos already appends each page to
            // the cache; if the adapter held the cache itself, its addData on load-more would add
            // every item to the cache twice.
            adapter.setNewData(new java.util.ArrayList<>(data));
        } else {
            requestVideos(tab, false);
        }
        currentTab = tab;
    }

    /**
     * Keeps both follow buttons identical: state 0 shows the enabled style with white text, any
     * other state the followed style with gray text. It returns early without a profile or once
     * the activity is closing, since resources and views are needed.
     */
    public final void updateFollowButton() {
        if (profile == null) {
            return;
        }
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }

        if (profile.state == 0) {
            followButtonTop.setBackgroundResource(R.drawable.list_item_task_normal_button_enable);
            followButton.setBackgroundResource(R.drawable.list_item_task_normal_button_enable);
            followButtonTop.setText("+ 关注");
            followButton.setText("+ 关注");
            followButtonTop.setTextColor(getResources().getColor(com.obbevel.fanyiyi.R.color.white));
            followButton.setTextColor(getResources().getColor(com.obbevel.fanyiyi.R.color.white));
        } else {
            followButtonTop.setBackgroundResource(R.drawable.list_item_task_normal_button_disable);
            followButton.setBackgroundResource(R.drawable.list_item_task_normal_button_disable);
            followButtonTop.setText("已关注");
            followButton.setText("已关注");
            followButtonTop.setTextColor(getResources().getColor(R.color.gray));
            followButton.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    @Override
    public ReportData createReportData() {
        // Only the viewed user's id goes into the report, as param1.
        ReportData receiver = new ReportData();
        receiver.param1 = this.userId;
        return receiver;
    }

    /**
     * Kept non-null: onAnalyticsEvent turns null into an empty string, so the isEmpty checks in
     * toggleFollow can run on them.
     */
    public String trackFrom = "";
    public String trackSource = "";

    /**
     * The three arguments are cast to String in the order userId, trackFrom, trackSource; a
     * non-String value throws ClassCastException. When Strings.isNullOrEmpty(userId) holds, the logged-in uid is
     * used instead.
     */
    @Override
    public void onAnalyticsEvent(Object arg1, Object arg2, Object arg3) {
        // The previous id is kept so a reload happens only when the id changes, with null counted
        // as empty: "" then "42" reloads, while "42" twice does not.
        String oldUserId = userId;
        this.userId = (String) arg1;
        this.trackFrom = (String) arg2;
        this.trackSource = (String) arg3;

        if (Strings.isNullOrEmpty(trackFrom)) {
            trackFrom = "";
        }
        if (Strings.isNullOrEmpty(trackSource)) {
            trackSource = "";
        }

        // After this fallback userId is the logged-in uid, so isSelf is true when no id was
        // passed.
        if (Strings.isNullOrEmpty(userId)) {
            userId = AppServer.getUid();
        }
        if (userId.equals(AppServer.getUid())) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        // With no login and still no id, a LoginChangeEvent(false) is posted and nothing is
        // loaded.
        if (!AppServer.hasBaseLogged() && Strings.isNullOrEmpty(userId)) {
            EventBus.getDefault().post(new LoginChangeEvent(false));
        } else if (!Strings.nullToEmpty(oldUserId).equals(userId)) {
            reloadAll();
        }
    }
}
