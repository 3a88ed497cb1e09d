/*
 * Shows two paged lists of users for one profile, one for follows and one for likes, under a tab
 * bar, and lets the viewer follow or unfollow people from either list. A user id and nickname
 * arrive through onAnalyticsEvent, which triggers reload; loadFollows and loadLikes then fetch
 * pages of ten through the same getUserList endpoint, told apart only by the source argument. Each
 * list keeps its loaded items in a field list, whose size gives the next page's offset, and feeds
 * a QuickAdapter that draws the rows and runs a load-more footer. Tab changes swap which
 * RecyclerView is visible and fetch a list whose field list is empty. Tapping a row's avatar,
 * nickname or id posts an EventBus message to open that user's home page.
 */
package com.obbevel.mygold;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.comment.CircleImageView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.WindowUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both lists use the same QuickAdapter class and the same item click logic, so a change to one
 * list's click handling usually has to be made in the other too.
 */
public class FollowListFragment extends BaseFragment {
    public RecyclerView likeRecyclerView, followRecyclerView;
    public QuickAdapter likeAdapter;
    public QuickAdapter followAdapter;
    /**
     * Hold the items loaded so far, separate from the adapters' data; their sizes set the next
     * page offset, and an empty or null list means the next load starts at offset zero.
     */
    public List<UgcVideoServiceBackend.SearchRes> likeUsers;
    public List<UgcVideoServiceBackend.SearchRes> followUsers;
    public View rootView;
    /**
     * Sent as the first argument of every getUserList call, so it must be set before reload or a
     * tab switch fetches anything.
     */
    public String userId;
    public String nickname;
    public TabLayout tabLayout;
    public boolean loadingLike = false;
    public boolean loadingFollow = false;

    /**
     * The return type is inferred from the assignment target, so assigning to the wrong view type
     * fails with a ClassCastException there; it only works once onCreateView has set rootView.
     */
    private final <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Stops early when there is no activity or it is finishing or destroyed, so no requests start
     * for a screen that is going away.
     */
    private void reload() {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        loadingLike = false;
        loadingFollow = false;
        // Clearing both lists first makes the two loads below start again from offset zero instead
        // of appending to an older profile's items.
        if (likeUsers != null) {
            likeUsers.clear();
        }
        if (followUsers != null) {
            followUsers.clear();
        }
        // Follows use source 1 and likes source 0, the same values the load-more listeners and tab
        // handler pass; with loadMore false both calls refresh and replace the adapters' rows.
        loadFollows(false, 1);
        loadLikes(false, 0);
    }

    /**
     * Fetches one page of liked users and either replaces the list (refresh) or appends to it,
     * then updates the load-more footer and empty view from the response.
     */
    public final void loadLikes(final boolean loadMore, int source) {
        if (loadMore && !loadingLike) {
            loadingLike = true;
        }
        // A load-more with nothing loaded yet is still treated as a refresh: the tab handler calls
        // with loadMore true on an empty list, so it fetches from offset zero and sets new data,
        // yet still updates the footer because loadMore is true.
        final boolean refresh = !loadMore || likeUsers == null || likeUsers.isEmpty();
        if (!loadMore) {
            loadingLike = false;
        }

        // A refresh starts from the first page, loading more continues after the loaded items
        int offset = likeUsers == null ? 0 : likeUsers.size();
        // Example: with 20 liked users loaded and loadMore true, refresh is false and the offset
        // is 20; with loadMore false the offset is 0 whatever the list holds.
        offset = refresh ? 0 : offset;
        // Requests up to 10 users from the offset; the same 10 is the threshold below that decides
        // whether more pages exist.
        Call<List<UgcVideoServiceBackend.SearchRes>> call = HttpClientFactory
                .getRetrofit()
                .create(UgcVideoServiceBackend.class)
                .getUserList(userId, offset, 10, source);

        if (call != null) {
            call.enqueue(new ActivityCallback<List<UgcVideoServiceBackend.SearchRes>>(getActivity()) {
                @Override
                public void handleResponse(Call<List<UgcVideoServiceBackend.SearchRes>> call, Response<List<UgcVideoServiceBackend.SearchRes>> response) {
                    // A non-2xx reply or an empty body counts as failure: the footer is only
                    // marked failed for load-more calls, and the toast shows the HTTP status
                    // message.
                    if (!response.isSuccessful() || response.body() == null) {
                        if (loadMore) {
                            likeAdapter.getLoadMoreModule().loadMoreFail();
                        }
                        ToastUtils.show(FollowListFragment.this.getActivity(), "网络异常：" + response.message());
                    } else {
                        if (refresh) {
                            // A refresh starts a new list, dropping items from an earlier profile
                            // or page run.
                            likeUsers = new LinkedList<>();
                        } else {
                            if (likeUsers == null) {
                                likeUsers = new LinkedList<>();
                            }
                        }
                        // The field list receives copies of the page's elements, while the adapter
                        // receives the body list itself, so clearing the field list later leaves
                        // the adapter's rows on screen.
                        likeUsers.addAll(response.body());
                        if (refresh) {
                            likeAdapter.setNewData(response.body());
                        } else {
                            likeAdapter.addData(response.body());
                        }
                        if (loadMore) {
                            // Example: a page of 7 users ends load-more so the footer stops
                            // asking; a page of exactly 10 completes it, and the next scroll
                            // requests offset 10 more.
                            if (response.body().isEmpty() || response.body().size() < 10) {
                                likeAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                likeAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        }
                        // The empty layout is only set when nothing at all has been loaded, not
                        // when a later page comes back empty.
                        if (likeUsers.isEmpty()) {
                            likeAdapter.setEmptyView(R.layout.user_item_empty);
                        }
                    }
                }

                @Override
                public void handleFailure(Call<List<UgcVideoServiceBackend.SearchRes>> call, Throwable t) {
                    // Marking the footer failed lets the load-more module offer a retry instead of
                    // staying in its loading state.
                    if (loadMore) {
                        likeAdapter.getLoadMoreModule().loadMoreFail();
                    }
                    // Cancelled requests are not reported
                    if (!(t instanceof IOException) || !"Canceled".equals(t.getMessage())) {
                        ToastUtils.show(FollowListFragment.this.getActivity(), "网络异常：" + t.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Mirrors loadLikes for the follow list: the same refresh rule, offset, page size of 10,
     * footer and empty-view handling, applied to followUsers and followAdapter.
     */
    public final void loadFollows(final boolean loadMore, int source) {
        if (loadMore && !loadingFollow) {
            loadingFollow = true;
        }
        // Example: the first tab selection calls with loadMore true while followUsers is null, so
        // refresh is true and the offset becomes 0.
        final boolean refresh = !loadMore || followUsers == null || followUsers.isEmpty();
        if (!loadMore) {
            loadingFollow = false;
        }

        int offset = followUsers == null ? 0 : followUsers.size();
        offset = refresh ? 0 : offset;
        Call<List<UgcVideoServiceBackend.SearchRes>> call = HttpClientFactory
                .getRetrofit()
                .create(UgcVideoServiceBackend.class)
                .getUserList(userId, offset, 10, source);

        if (call != null) {
            call.enqueue(new ActivityCallback<List<UgcVideoServiceBackend.SearchRes>>(getActivity()) {
                @Override
                public void handleResponse(Call<List<UgcVideoServiceBackend.SearchRes>> call, Response<List<UgcVideoServiceBackend.SearchRes>> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        // The failure state on the footer follows loadMore, the same flag
                        // used for the success path below.
                        if (loadMore) {
                            followAdapter.getLoadMoreModule().loadMoreFail();
                        }
                        ToastUtils.show(FollowListFragment.this.getActivity(), "网络异常：" + response.message());
                    } else {
                        if (refresh) {
                            // Replacing the list on refresh keeps followUsers equal to what the
                            // adapter shows after setNewData.
                            followUsers = new LinkedList<>();
                        } else {
                            if (followUsers == null) {
                                followUsers = new LinkedList<>();
                            }
                        }
                        followUsers.addAll(response.body());
                        if (refresh) {
                            followAdapter.setNewData(response.body());
                        } else {
                            followAdapter.addData(response.body());
                        }
                        // The load-more footer is updated only when this call was a load-more,
                        // whatever a later refresh does.
                        if (loadMore) {
                            if (response.body().isEmpty() || response.body().size() < 10) {
                                followAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                followAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        }
                        // The empty-state row appears only when the whole follow list is empty
                        // after a successful reply.
                        if (followUsers.isEmpty()) {
                            followAdapter.setEmptyView(R.layout.user_item_empty);
                        }
                    }
                }

                @Override
                public void handleFailure(Call<List<UgcVideoServiceBackend.SearchRes>> call, Throwable t) {
                    if (loadMore) {
                        followAdapter.getLoadMoreModule().loadMoreFail();
                    }
                    // A cancellation reported as an IOException whose message is exactly
                    // "Canceled" produces no toast; any other failure shows its message.
                    if (!(t instanceof IOException) || !"Canceled".equals(t.getMessage())) {
                        ToastUtils.show(FollowListFragment.this.getActivity(), "网络异常：" + t.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Receives the target user id and nickname as the first two arguments; the casts throw a
     * ClassCastException if other types are passed. The nickname label is only changed for a
     * non-null nickname.
     */
    @Override
    public void onAnalyticsEvent(Object arg1, Object arg2, Object arg3) {
        userId = (String) arg1;
        nickname = (String) arg2;
        TextView nick = findView(R.id.nickname);
        if (nickname != null) {
            nick.setText(nickname);
        }
        // Every call refetches both lists for the new user id, so it needs the view built by
        // onCreateView first, since the adapters are used in the callbacks.
        reload();
    }

    @Override
    public ReportData createReportData() {
        ReportData pm = new ReportData();
        pm.param1 = userId;
        pm.param2 = nickname;
        return pm;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view lookup below depends on this field being set first, since findView reads
        // rootView.
        rootView = inflater.inflate(R.layout.activity_follows, container, false);

        likeRecyclerView = findView(R.id.likerecv);
        likeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        likeAdapter = new QuickAdapter();
        // Registering these four ids routes taps on them to the item child click listener set
        // below; taps elsewhere on a row are not delivered there.
        likeAdapter.addChildClickViewIds(R.id.iv_head);
        likeAdapter.addChildClickViewIds(R.id.tv_nickname);
        likeAdapter.addChildClickViewIds(R.id.tv_uid);
        likeAdapter.addChildClickViewIds(R.id.addFollow);
        likeRecyclerView.setAdapter(likeAdapter);
        // Load-more is on, but it is not triggered when the first page does not fill the screen,
        // and header and footer stay shown alongside the empty view.
        likeAdapter.getLoadMoreModule().setEnableLoadMore(true);
        likeAdapter.setFooterWithEmptyEnable(true);
        likeAdapter.setHeaderWithEmptyEnable(true);
        likeAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        // The like list starts hidden because tab 0, selected below, shows the follow list.
        likeRecyclerView.setVisibility(View.GONE);

        followRecyclerView = findView(R.id.followrecv);
        followRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        followAdapter = new QuickAdapter();
        // Same four clickable ids as the like list, registered in one call.
        followAdapter.addChildClickViewIds(R.id.iv_head, R.id.tv_nickname, R.id.tv_uid, R.id.addFollow);
        followRecyclerView.setAdapter(followAdapter);
        followAdapter.getLoadMoreModule().setEnableLoadMore(true);
        followAdapter.setHeaderWithEmptyEnable(true);
        followAdapter.setFooterWithEmptyEnable(true);
        followAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        // Applies a nickname set before the view existed, such as one from an earlier
        // onAnalyticsEvent.
        TextView nick = findView(R.id.nickname);
        if (nickname != null) {
            nick.setText(nickname);
        }

        // Row taps on the follow button toggle the follow state on the server; taps on the avatar,
        // nickname or id open that user's page.
        likeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {

            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                switch (view.getId()) {
                    case R.id.addFollow:
                        UgcVideoServiceBackend.SearchRes data = (UgcVideoServiceBackend.SearchRes) baseQuickAdapter.getItem(i);
                        TextView followTv = view.findViewById(R.id.addFollow);
                        // An empty uid returns before the button is disabled, so the button stays
                        // usable and no request is sent.
                        if (data.uid.isEmpty()) {
                            return;
                        }
                        // Disabling the button until the request ends stops repeated taps from
                        // sending duplicate follow or unfollow calls; every outcome below enables
                        // it again.
                        followTv.setEnabled(false);
                        // The button label tells whether the user is followed already
                        if (followTv.getText().toString().equals("已关注")) {
                            HttpClientFactory
                                    .getRetrofit()
                                    .create(UgcVideoServiceBackend.class)
                                    .unFollow(data.uid, "", "", 0L)
                                    .enqueue(new Callback<Void>() {
                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                                            followTv.setEnabled(true);
                                        }

                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            // On success the button is restyled by hand and the
                                            // item's follow flag is updated, so a later rebind in
                                            // convert draws the same state.
                                            if (response.isSuccessful()) {
                                                followTv.setBackgroundResource(R.drawable.follow_bt_bg);
                                                followTv.setText("+ 关注");
                                                followTv.setTextColor(Color.rgb(0xff, 0xff, 0xff));
                                                data.follow = 0;
                                            } else {
                                                ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                                            }
                                            followTv.setEnabled(true);
                                        }
                                    });
                        } else {
                            // The follow call takes the same arguments as unfollow; after success
                            // the button shows the followed label and the flag becomes 1.
                            HttpClientFactory
                                    .getRetrofit()
                                    .create(UgcVideoServiceBackend.class)
                                    .follow(data.uid, "", "", 0L)
                                    .enqueue(new Callback<Void>() {
                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                                            followTv.setEnabled(true);
                                        }

                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            if (response.isSuccessful()) {
                                                followTv.setBackgroundResource(R.drawable.followed_bt_bg);
                                                followTv.setText("已关注");
                                                followTv.setTextColor(Color.parseColor("#FFBBBBBB"));
                                                data.follow = 1;
                                            } else {
                                                ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                                            }
                                            followTv.setEnabled(true);
                                        }
                                    });
                        }
                        break;
                    // Avatar, nickname and uid taps land here; both field lists are cleared so a
                    // later tab selection finds them empty and fetches again.
                    default:
                        if (likeUsers != null) {
                            likeUsers.clear();
                        }
                        if (followUsers != null) {
                            followUsers.clear();
                        }
                        UgcVideoServiceBackend.SearchRes searchRes = (UgcVideoServiceBackend.SearchRes) baseQuickAdapter.getItem(i);
                        EventBus.getDefault().post(new GotoPageMessage("user_home", searchRes.uid));
                        break;
                }
            }
        });

        // Called by the load-more module when the footer scrolls in; source 0 keeps this on the
        // like list.
        likeAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadLikes(true, 0);
            }
        });

        // Same behaviour as the like list's click listener, applied to rows of the follow list.
        followAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {

            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                switch (view.getId()) {
                    case R.id.addFollow:
                        UgcVideoServiceBackend.SearchRes data = (UgcVideoServiceBackend.SearchRes) baseQuickAdapter.getItem(i);
                        TextView followTv = view.findViewById(R.id.addFollow);
                        if (data.uid.isEmpty()) {
                            return;
                        }
                        // As with the like list, the button is locked until the request finishes
                        // and re-enabled in every callback.
                        followTv.setEnabled(false);
                        if (followTv.getText().toString().equals("已关注")) {
                            HttpClientFactory
                                    .getRetrofit()
                                    .create(UgcVideoServiceBackend.class)
                                    .unFollow(data.uid, "", "", 0L)
                                    .enqueue(new Callback<Void>() {
                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                                            followTv.setEnabled(true);
                                        }

                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            if (response.isSuccessful()) {
                                                followTv.setBackgroundResource(R.drawable.follow_bt_bg);
                                                followTv.setText("+ 关注");
                                                followTv.setTextColor(Color.rgb(0xff, 0xff, 0xff));
                                                data.follow = 0;
                                            } else {
                                                ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                                            }
                                            followTv.setEnabled(true);
                                        }
                                    });
                        } else {
                            // Following here also sets the flag to 1 only after a successful
                            // response, leaving the row unchanged on error.
                            HttpClientFactory
                                    .getRetrofit()
                                    .create(UgcVideoServiceBackend.class)
                                    .follow(data.uid, "", "", 0L)
                                    .enqueue(new Callback<Void>() {
                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                                            followTv.setEnabled(true);
                                        }

                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            if (response.isSuccessful()) {
                                                followTv.setBackgroundResource(R.drawable.followed_bt_bg);
                                                followTv.setText("已关注");
                                                followTv.setTextColor(Color.parseColor("#FFBBBBBB"));
                                                data.follow = 1;
                                            } else {
                                                ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                                            }
                                            followTv.setEnabled(true);
                                        }
                                    });
                        }
                        break;
                    // Clears both lists before navigating, as the like list does, so returning to
                    // this screen refetches via the tab handler.
                    default:
                        if (likeUsers != null) {
                            likeUsers.clear();
                        }
                        if (followUsers != null) {
                            followUsers.clear();
                        }
                        UgcVideoServiceBackend.SearchRes searchRes = (UgcVideoServiceBackend.SearchRes) baseQuickAdapter.getItem(i);
                        EventBus.getDefault().post(new GotoPageMessage("user_home", searchRes.uid));
                        break;
                }
            }
        });

        // Source 1 keeps paging on the follow list; the offset comes from followUsers' size.
        followAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFollows(true, 1);
            }
        });
        ImageView back = findView(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists are cleared before notifyClose so that reopening for any user does
                // not append to stale items.
                if (likeUsers != null) {
                    likeUsers.clear();
                }
                if (followUsers != null) {
                    followUsers.clear();
                }
                notifyClose();
            }
        });
        tabLayout = findView(R.id.item_group);
        // Selecting tab 0 here happens before the listener is added, so it triggers no load; data
        // comes from reload instead.
        tabLayout.getTabAt(0).select();
        tabLayout.setTabRippleColorResource(R.color.trans);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                // Tab 0 shows follows and tab 1 shows likes; any other position changes nothing.
                switch (index) {
                    case 0:
                        likeRecyclerView.setVisibility(View.GONE);
                        followRecyclerView.setVisibility(View.VISIBLE);
                        if (followUsers == null || followUsers.isEmpty()) {
                            // Fetching only when the list is empty means switching back to a
                            // loaded tab keeps its rows and scroll state without a new request.
                            loadFollows(true, 1);
                        }
                        break;
                    case 1:
                        likeRecyclerView.setVisibility(View.VISIBLE);
                        followRecyclerView.setVisibility(View.GONE);
                        if (likeUsers == null || likeUsers.isEmpty()) {
                            // With an empty list this loads the first page from offset zero even
                            // though loadMore is true.
                            loadLikes(true, 0);
                        }
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return rootView;
    }


    /**
     * Binds one user row and supplies the load-more module used by getLoadMoreModule; implementing
     * LoadMoreModule is what the library checks before it calls addLoadMoreModule.
     */
    public static final class QuickAdapter extends BaseQuickAdapter<UgcVideoServiceBackend.SearchRes, BaseViewHolder> implements LoadMoreModule {

        /**
         * Sets avatar, id, nickname and follow-button style from the item; both branches set all
         * three button properties so a recycled row never keeps the previous user's button state.
         */
        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, UgcVideoServiceBackend.SearchRes searchRes) {
            CircleImageView avatar = baseViewHolder.getViewOrNull(R.id.iv_head);
            TextView followTv = baseViewHolder.getViewOrNull(R.id.addFollow);
            // An empty avatar URL is not handed to Glide, and that row's image is cleared so a
            // reused view does not show another user's picture.
            if (!searchRes.avatar.isEmpty()) {
                Glide.with(getContext()).load(searchRes.avatar).into(avatar);
            } else {
                Glide.with(getContext()).clear(avatar);
            }
            // The id is prefixed with a fixed label; the nickname shown comes from the author
            // field.
            baseViewHolder.setText(R.id.tv_uid, "用户ID:" + searchRes.uid);
            baseViewHolder.setText(R.id.tv_nickname, searchRes.author);
            // A follow value of 0 means not followed; any other value is drawn as followed.
            if (searchRes.follow == 0) {
                followTv.setBackgroundResource(R.drawable.follow_bt_bg);
                followTv.setText("+ 关注");
                followTv.setTextColor(Color.rgb(0xff, 0xff, 0xff));
            } else {
                followTv.setBackgroundResource(R.drawable.followed_bt_bg);
                followTv.setText("已关注");
                followTv.setTextColor(Color.parseColor("#FFBBBBBB"));
            }
        }

        /**
         * The layout id passed here is 0 because onCreateDefViewHolder below supplies the real row
         * layout.
         */
        public QuickAdapter() {
            super(0);
        }

        /**
         * Every view type inflates the same row layout, so the adapter has a single row style.
         */
        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return createBaseViewHolder(parent, R.layout.list_item_follows);
        }

        /**
         * Gives the adapter its own load-more module, which the fragment configures and listens to
         * through getLoadMoreModule.
         */
        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }

    /**
     * Reapplies the status bar style when the fragment is shown again, because a hidden fragment
     * does not get onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            applyStatusBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyStatusBar();
    }

    /**
     * Does nothing while the fragment is hidden, so a visible sibling fragment keeps its status
     * bar style. It sets a light status bar and leaves fullscreen mode; getActivity must be
     * non-null when called.
     */
    public void applyStatusBar() {
        if (this.isHidden())
            return;

        WindowUtils.setLightStatusBar(getActivity(), true);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
