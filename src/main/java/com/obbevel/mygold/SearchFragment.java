/*
 * Runs a search screen with two tabs: videos in a two-column grid and users in a list, each with
 * its own adapter. On creation it fills both lists with hot videos and hot users. A search from
 * the button or the keyboard's search key fetches the first page for the selected tab only. The
 * other tab is marked to run its own search when it is next selected, using the text in the box at
 * that moment. Scrolling to the end of either list fetches ten more rows, starting at an offset
 * equal to the rows already held. Tapping a user row opens a profile or sends a follow request,
 * and tapping a video posts a navigation message.
 */
package com.obbevel.mygold;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.comment.CircleImageView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.DeviceUtil;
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

import formatting.FormatUtils;

public class SearchFragment extends BaseFragment {
    public View rootView;
    /**
     * Every row received for the current user search, across all pages. Its size is the offset for
     * the next user page. Hot users are shown in the adapter but are never added here.
     */
    public List<UgcVideoServiceBackend.SearchRes> userResults;
    /**
     * Every row received for the current video search, across all pages. Its size is the offset
     * for the next video page. Hot videos never enter this list.
     */
    public List<FeedVideoItem> videoResults;

    public QuickAdapter userAdapter;
    public VideoQuickAdapter videoAdapter;

    public RecyclerView userRecyclerView;
    public RecyclerView videoRecyclerView;

    /**
     * Both flags start true, so switching tabs before any search fetches nothing. A search sets
     * both to false, then sets only the selected tab's flag back, so the other tab runs its search
     * on first selection.
     */
    public boolean videosLoaded = true;
    public boolean usersLoaded = true;
    /**
     * Keyword of the current search. Load-more pages reuse it, so text typed into the box after a
     * search does not change the continued results.
     */
    public String searchKeyword = "";

    public String targetUid;
    /**
     * Set by onAnalyticsEvent: true when targetUid equals the uid from AppServer.getUid().
     */
    public boolean isOwnProfile = false;

    public EditText searchEditText;

    public TabLayout tabLayout;

    /**
     * Set to true when a user load-more starts and to false when a new user search starts.
     */
    public boolean isUserLoadingMore = false;

    /**
     * Looks up a view in the inflated layout, with the return type inferred from the assignment
     * target. It works only after onCreateView has set rootView.
     */
    private <T extends View> T findView(int childId) {
        return rootView.findViewById(childId);
    }

    /**
     * Binds rows for both user search results and hot users. The 0 passed to super is not used for
     * inflation, because onCreateDefViewHolder inflates suggest_item itself.
     */
    public static final class QuickAdapter extends BaseQuickAdapter<UgcVideoServiceBackend.SearchRes, BaseViewHolder> implements LoadMoreModule {
        public QuickAdapter() {
            super(0);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, UgcVideoServiceBackend.SearchRes item) {
            CircleImageView avatarImageView = holder.getViewOrNull(R.id.iv_head);
            TextView addFollowTextView = holder.getViewOrNull(R.id.addFollow);

            // item.avatar must be non-null. An empty value clears the image.
            if (!item.avatar.isEmpty()) {
                Glide.with(getContext())
                        .load(item.avatar)
                        .into(avatarImageView);
            } else {
                Glide.with(getContext()).clear(avatarImageView);
            }

            holder.setText(R.id.tv_uid, "用户ID:" + item.uid);
            holder.setText(R.id.tv_nickname, item.author);
            holder.setText(R.id.tv_followers, "粉丝数:" + item.followers);

            // A follow value of 0 shows an enabled follow button. Any other value shows the
            // followed style with the button disabled, so a followed user cannot be tapped again.
            // Both branches set background, text, color and enabled state, because holders are
            // recycled.
            if (item.follow == 0) {
                addFollowTextView.setBackgroundResource(R.drawable.follow_bt_bg);
                addFollowTextView.setText("+ 关注");
                addFollowTextView.setTextColor(Color.rgb(255, 255, 255));
                addFollowTextView.setEnabled(true);
            } else {
                addFollowTextView.setBackgroundResource(R.drawable.followed_bt_bg);
                addFollowTextView.setText("已关注");
                addFollowTextView.setTextColor(Color.parseColor("#FFBBBBBB"));
                addFollowTextView.setEnabled(false);
            }
        }

        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return createBaseViewHolder(parent, R.layout.suggest_item);
        }

        /**
         * Implementing LoadMoreModule and returning this module is what makes getLoadMoreModule
         * available for the footer and the load-more listener.
         */
        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }

    public static final class VideoQuickAdapter extends BaseQuickAdapter<FeedVideoItem, BaseViewHolder> implements LoadMoreModule {

        public VideoQuickAdapter() {
            super(0);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, FeedVideoItem item) {
            // Image and avatar are each cleared when their URL is null or empty, so a recycled
            // cell does not show the previous item's pictures.
            if (!Strings.isNullOrEmpty(item.img)) {
                ImageView img = holder.getViewOrNull(com.obbevel.fanyiyi.R.id.image);
                Glide.with(getContext()).load(item.img).into(img);
            } else {
                ImageView img = holder.getViewOrNull(com.obbevel.fanyiyi.R.id.image);
                Glide.with(getContext()).clear(img);
            }
            if (!Strings.isNullOrEmpty(item.avatar)) {
                ImageView img = holder.getViewOrNull(R.id.avatar);
                Glide.with(getContext()).load(item.avatar).into(img);
            } else {
                ImageView img = holder.getViewOrNull(R.id.avatar);
                Glide.with(getContext()).clear(img);
            }
            // A positive star count is formatted by FormatUtils.formatCount. Zero or a negative
            // value shows a fixed text instead.
            int stars = Integer.valueOf(item.stars);
            if (stars > 0) {
                holder.setText(R.id.count, FormatUtils.formatCount(stars));
            } else {
                holder.setText(R.id.count, "666");
            }
        }

        @Override
        @NonNull
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return createBaseViewHolder(parent, R.layout.list_item_search_video);
        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }

    /**
     * Ignores which video was tapped: every tap posts the same userVideos page message on the
     * default EventBus.
     */
    private static void gotoUserVideos(BaseQuickAdapter adapter, View view, int position) {
        EventBus.getDefault().post(new GotoPageMessage("userVideos"));
    }

    /**
     * Loads one page of search users. mask false starts a new search at offset 0 for the text
     * currently in the search box, and keeps it in searchKeyword; mask true is a load-more that
     * continues searchKeyword after the rows already held.
     * The page argument does not affect the request.
     */
    private void loadUsers(int page, boolean mask) {
        if (mask && isUserLoadingMore == false) {
            isUserLoadingMore = true;
        }

        // mask false means a new search: it starts at offset 0, reads the box and saves the text.
        // mask true continues from the rows held. For example, after two pages have left 20 rows
        // in userResults, a load-more sends offset 20 with count 10 and the saved keyword.
        boolean isFirstPage = (mask == false);
        if (!mask) {
            isUserLoadingMore = false;
        }

        int userCoffset = userResults == null ? 0 : userResults.size();
        int soffset = isFirstPage ? 0 : userCoffset;
        String keyword = isFirstPage ? searchEditText.getText().toString() : searchKeyword;
        if (isFirstPage) {
            searchKeyword = keyword;
        }


        // Requests ten rows for this device's uuid. If the service returns no call, nothing is
        // sent and no footer state changes.
        Call<List<UgcVideoServiceBackend.SearchRes>> call = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class)
                .searchList(DeviceUtil.getUuid(getContext()), keyword, soffset, 10, 0);
        if (call == null) {
            return;
        }

        call.enqueue(new ActivityCallback<List<UgcVideoServiceBackend.SearchRes>>(getActivity()) {
            @Override
            public void handleResponse(Call<List<UgcVideoServiceBackend.SearchRes>> call, Response<List<UgcVideoServiceBackend.SearchRes>> response) {
                // A new search replaces the held list. A load-more creates the list if it is null,
                // so addAll never runs on null. The adapter gets setNewData for a first page and
                // addData for later pages, so it ends up with the same rows.
                if (response.isSuccessful() && response.body() != null) {
                    if (isFirstPage) {
                        userResults = new LinkedList<>();
                    } else if (userResults == null) {
                        userResults = new LinkedList<>();
                    }

                    userResults.addAll(response.body());

                    if (isFirstPage) {
                        userAdapter.setNewData(response.body());
                    } else {
                        userAdapter.addData(response.body());
                    }

                    // Only load-more responses change the footer. A full page of 10 means more may
                    // exist. A shorter page, say 7 rows, or an empty one ends load-more so the
                    // footer stops asking.
                    if (mask) {
                        if (!response.body().isEmpty() && response.body().size() >= 10) {
                            userAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            userAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    // Hides the soft keyboard once results arrive. peekDecorView returns null when
                    // the window has no decor view yet, which the null check covers.
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getActivity().getWindow().peekDecorView();
                    if (view != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    // The empty view is set only when the whole accumulated list is empty, so a
                    // load-more that returns nothing after earlier rows keeps those rows on
                    // screen.
                    if (userResults.isEmpty()) {
                        userAdapter.setEmptyView(R.layout.user_item_empty);
                    }
                } else {
                    // An HTTP error on a load-more marks the footer as failed, and the status
                    // message is shown in a toast.
                    if (mask) {
                        userAdapter.getLoadMoreModule().loadMoreFail();
                    }
                    ToastUtils.show(getActivity(), "网络异常：" + response.message());
                }
            }

            @Override
            public void handleFailure(Call<List<UgcVideoServiceBackend.SearchRes>> call, Throwable t) {
                // The load-more failure is reported before the cancel check, so even a cancelled
                // load-more leaves the loading state. Cancelled calls arrive as an IOException
                // with the message "Canceled" and are dropped without a toast.
                if (mask) {
                    userAdapter.getLoadMoreModule().loadMoreFail();
                }

                if (t instanceof IOException && "Canceled".equals(t.getMessage())) {
                    return;
                }

                ToastUtils.show(getActivity(), "网络异常：" + t.getMessage());
            }
        });
    }

    private void checkActivityDestroyed() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (getActivity().isDestroyed()) {
            return;
        }
    }

    /**
     * Does nothing while the fragment is hidden, so a hidden fragment does not change the shared
     * activity window. Otherwise it sets a light status bar and clears the fullscreen flag on the
     * activity window. It is called from onResume and whenever the fragment is shown again.
     */
    public void restoreStatusBar() {
        if (isHidden()) {
            return;
        }

        WindowUtils.setLightStatusBar(getActivity(), true);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 获取热门短视频
     */
    public final void loadHotVideos() {
        // Fills the video grid with hot videos through setNewData. The rows are not added to
        // videoResults, and loadMoreEnd stops load-more, so scrolling the hot list never starts a
        // keyword search.
        Call<List<FeedVideoItem>> call = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class)
                .hotVideoList();
        if (call == null) {
            return;
        }
        call.enqueue(new ActivityCallback<List<FeedVideoItem>>(getActivity()) {
            @Override
            public void handleResponse(Call<List<FeedVideoItem>> call, Response<List<FeedVideoItem>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    videoAdapter.setNewData(response.body());
                    videoAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    ToastUtils.show(getActivity(), "网络异常：" + response.message());
                }
            }
            @Override
            public void handleFailure(Call<List<FeedVideoItem>> call, Throwable t) {
                if (t instanceof IOException && "Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtils.show(getActivity(), "网络异常：" + t.getMessage());
            }
        });
    }


    /**
     * Video version of loadUsers. mask false starts a new search at offset 0 from the box text and
     * saves it. mask true continues searchKeyword at offset videoResults.size(). The page argument
     * is not sent. Unlike loadUsers, it leaves the keyboard as it is.
     */
    public final void loadVideos(int page, boolean mask) {
        boolean isFirstPage = (mask == false);

        int videoCoffset = videoResults == null ? 0 : videoResults.size();
        int coffset = isFirstPage ? 0 : videoCoffset;
        String keyword = isFirstPage ? searchEditText.getText().toString() : searchKeyword;
        if (isFirstPage) {
            searchKeyword = keyword;
        }

        Call<List<FeedVideoItem>> call = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class)
                .searchvideoList(DeviceUtil.getUuid(getContext()), keyword, coffset, 10, 1);
        if (null == call) {
            return;
        }

        call.enqueue(new ActivityCallback<List<FeedVideoItem>>(getActivity()) {
            @Override
            public void handleResponse(Call<List<FeedVideoItem>> call, Response<List<FeedVideoItem>> response) {

                if (response.isSuccessful() && response.body() != null) {
                    // Replaces the held list on a first page and creates it on demand for a
                    // load-more. Adapter and videoResults receive the same rows.
                    if (isFirstPage) {
                        videoResults = new LinkedList<>();
                    } else if (videoResults == null) {
                        videoResults = new LinkedList<>();
                    }

                    videoResults.addAll(response.body());
                    if (isFirstPage) {
                        videoAdapter.setNewData(response.body());
                    } else {
                        videoAdapter.addData(response.body());
                    }

                    // Same rule as for users: a full page of 10 keeps load-more open, and a
                    // shorter or empty page ends it. First-page responses leave the footer
                    // untouched.
                    if (mask) {
                        if (!response.body().isEmpty() && response.body().size() >= 10) {
                            videoAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            videoAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    if (videoResults.isEmpty()) {
                        videoAdapter.setEmptyView(R.layout.user_item_empty);
                    }
                } else {
                    if (mask) {
                        videoAdapter.getLoadMoreModule().loadMoreFail();
                    }
                    ToastUtils.show(getActivity(), "网络异常：" + response.message());
                }
            }

            @Override
            public void handleFailure(Call<List<FeedVideoItem>> call, Throwable t) {
                // Marks a load-more as failed before the cancel check. Cancelled calls produce no
                // toast.
                if (mask) {
                    videoAdapter.getLoadMoreModule().loadMoreFail();
                }

                if (t instanceof IOException && "Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtils.show(getActivity(), "网络异常：" + t.getMessage());
            }
        });

    }

    /**
     * 加载热点用户
     */
    public final void loadHotUsers() {
        // Fills the user list with hot users. Like the hot videos, the rows skip userResults, and
        // loadMoreEnd keeps load-more from firing on this list.
        Call<List<UgcVideoServiceBackend.SearchRes>> call = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class)
                .hotList();
        if (null == call) {
            return;
        }
        call.enqueue(new ActivityCallback<List<UgcVideoServiceBackend.SearchRes>>(getActivity()) {
            @Override
            public void handleFailure(Call<List<UgcVideoServiceBackend.SearchRes>> call, Throwable t) {
                if (t instanceof IOException && "Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtils.show(getActivity(), "网络异常：" + t.getMessage());
            }

            @Override
            public void handleResponse(Call<List<UgcVideoServiceBackend.SearchRes>> call, Response<List<UgcVideoServiceBackend.SearchRes>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    userAdapter.setNewData(response.body());
                    userAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    ToastUtils.show(getActivity(), "网络异常：" + response.message());
                }
            }
        });
    }

    @Override
    public BaseFragment.ReportData createReportData() {
        BaseFragment.ReportData d = new BaseFragment.ReportData();
        d.param1 = targetUid;
        return d;
    }

    @Override
    public void onAnalyticsEvent(Object o, Object o2, Object o3) {
        // The first argument is cast to String, so any other type throws here. A null or empty uid
        // falls back to AppServer.getUid(), and isOwnProfile records whether the two match.
        targetUid = (String) o;

        if (Strings.isNullOrEmpty(targetUid)) {
            targetUid = AppServer.getUid();
        }

        if (targetUid.equals(AppServer.getUid())) {
            isOwnProfile = true;
        } else {
            isOwnProfile = false;
        }

        checkActivityDestroyed();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager attaches the
        // view that onCreateView returns.
        rootView = inflater.inflate(R.layout.search_view, container, false);

        searchEditText = findView(R.id.searchTextView);

        // The user list starts hidden, because tab 0, the videos, is selected first.
        userRecyclerView = findView(R.id.recyclerview);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        userAdapter = new QuickAdapter();
        // Registers the child views whose taps reach the child-click listener. addFollow sends a
        // follow request, and every other registered view opens the profile.
        userAdapter.addChildClickViewIds(R.id.iv_head);
        userAdapter.addChildClickViewIds(R.id.tv_nickname);
        userAdapter.addChildClickViewIds(R.id.tv_uid);
        userAdapter.addChildClickViewIds(R.id.tv_followers);
        userAdapter.addChildClickViewIds(R.id.addFollow);
        userRecyclerView.setAdapter(userAdapter);
        userAdapter.getLoadMoreModule().setEnableLoadMore(true);
        userAdapter.setFooterWithEmptyEnable(true);
        userAdapter.setHeaderWithEmptyEnable(true);
        // With this off, load-more is not triggered when the rows do not fill the screen.
        userAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        userRecyclerView.setVisibility(View.GONE);

        videoRecyclerView = findView(R.id.videorecylervidew);
        // Two videos per grid row.
        videoRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        videoAdapter = new VideoQuickAdapter();
        videoRecyclerView.setAdapter(videoAdapter);
        videoAdapter.getLoadMoreModule().setEnableLoadMore(true);
        videoAdapter.setFooterWithEmptyEnable(true);
        videoAdapter.setHeaderWithEmptyEnable(true);
        videoAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        tabLayout = findView(R.id.item_group);
        // Tab 0 is selected before the listener is added, so this initial selection fetches
        // nothing.
        tabLayout.getTabAt(0).select();
        tabLayout.setTabRippleColorResource(R.color.trans);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tab 0 shows videos and tab 1 shows users. Selecting a tab whose flag is false
                // sets the flag, clears the held rows, and runs a new search with the box text at
                // that moment.
                switch (position) {
                    case 0:
                        userRecyclerView.setVisibility(View.GONE);
                        videoRecyclerView.setVisibility(View.VISIBLE);
                        if (!videosLoaded) {
                            videosLoaded = true;
                            if (null != videoResults) {
                                videoResults.clear();
                            }
                            loadVideos(0, false);
                        }

                        break;
                    case 1:
                        videoRecyclerView.setVisibility(View.GONE);
                        userRecyclerView.setVisibility(View.VISIBLE);
                        if (!usersLoaded) {
                            usersLoaded = true;
                            if (null != userResults) {
                                userResults.clear();
                            }
                            loadUsers(0, false);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        videoAdapter.setOnItemClickListener((adapter, view, position) -> gotoUserVideos(adapter, view, position));

        // Load-more always passes 0 as page, because offsets come from the held rows.
        videoAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideos(0, true);
            }
        });

        userAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Disables the button while the request runs, so repeated taps do not send
                // duplicate follows. It is re-enabled on failure and on a non-success response.
                if (view.getId() == R.id.addFollow) {
                    UgcVideoServiceBackend.SearchRes item = (UgcVideoServiceBackend.SearchRes) adapter.getItem(position);
                    TextView addFollowTextView = view.findViewById(R.id.addFollow);

                    // Rows with an empty uid are ignored. The uid must be non-null.
                    if (item.uid.isEmpty()) {
                        return;
                    }

                    addFollowTextView.setEnabled(false);
                    HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class)
                            .follow(item.uid, "", "", 0L).enqueue(new Callback<Void>() {
                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            ToastUtils.show(getContext(), "网络异常，请稍后再试");
                            addFollowTextView.setEnabled(true);
                        }

                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                item.follow = 1;
                                // Finds the item again instead of reusing position, because rows
                                // can change while the request runs. Adapter positions include
                                // header views, so the header count is added. Rebinding runs
                                // convert, which then shows the followed style.
                                int index = userAdapter.getData().indexOf(item);
                                if (index >= 0) {
                                    userAdapter.notifyItemChanged(index + userAdapter.getHeaderLayoutCount());
                                }
                            } else {
                                ToastUtils.show(getContext(), "网络异常，请稍后再试");
                                addFollowTextView.setEnabled(true);
                            }

                        }
                    });
                } else {
                    // Any other registered child opens the profile for that row's uid.
                    UgcVideoServiceBackend.SearchRes item = (UgcVideoServiceBackend.SearchRes) adapter.getItem(position);
                    EventBus.getDefault().post(new GotoPageMessage("profile", item.uid));
                }
            }
        });

        userAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadUsers(0, true);
            }
        });


        TextView btn = findView(com.obbevel.fanyiyi.R.id.search_go_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box is ignored. The search resets both tab flags and fetches only the
                // selected tab; the other tab fetches on its first selection.
                if (searchEditText.getText().length() > 0) {
                    searchKeyword = searchEditText.getText().toString();
                    videosLoaded = false;
                    usersLoaded = false;

                    if (tabLayout.getSelectedTabPosition() == 0) {
                        videosLoaded = true;
                        if (null != videoResults) {
                            videoResults.clear();
                        }
                        loadVideos(0, false);
                    } else {
                        usersLoaded = true;
                        if (null != userResults) {
                            userResults.clear();
                        }
                        loadUsers(0, false);
                    }
                }
            }
        });

        findView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, clears the held results and the box, then calls notifyClose.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getWindow().peekDecorView();
                if (view != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (null != userResults) {
                    userResults.clear();
                }

                if (null != videoResults) {
                    videoResults.clear();
                }

                searchEditText.setText("");
                notifyClose();
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Uses the same logic as the search button. It returns true for the search action
                // even when the box is empty, so the key is consumed. Other actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEditText.getText().length() > 0) {
                        searchKeyword = searchEditText.getText().toString();
                        videosLoaded = false;
                        usersLoaded = false;

                        if (tabLayout.getSelectedTabPosition() == 0) {
                            videosLoaded = true;
                            if (null != videoResults) {
                                videoResults.clear();
                            }
                            loadVideos(0, false);
                        } else {
                            usersLoaded = true;
                            if (null != userResults) {
                                userResults.clear();
                            }
                            loadUsers(0, false);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // 加载热点短视频
        loadHotVideos();

        // 加载热点用户
        loadHotUsers();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores the status bar each time the fragment becomes visible again.
        if (!hidden) {
            restoreStatusBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreStatusBar();
    }
}
