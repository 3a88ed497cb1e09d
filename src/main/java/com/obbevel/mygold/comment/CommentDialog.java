/*
 * Shows a video's comments in a bottom sheet as one flat list of root comments, reply rows and
 * synthetic expander rows, and lets the user like, reply, report or open a profile. Pages of root
 * comments come from getCommentList with ownerId and are appended to displayComments, which
 * mirrors the adapter row for row. Replies for one root are fetched with the root's id and spliced
 * in just before its expander row. insertPosition is shared state: each tap handler sets it before
 * an asynchronous load or the reply dialog's callback uses it to place new rows. One reply dialog
 * is created lazily and reused for replies, new comments and reports.
 */
package com.obbevel.mygold.comment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.CommentItem;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import formatting.FormatUtils;

/**
 * CommentInsertListener reads and writes the public fields below from outside this class.
 */
public class CommentDialog extends BaseBottomSheetDialog {
    /**
     * Row whose like button was tapped last; its like and stars fields are changed in place.
     */
    public CommentItem selectedComment;
    public CommentDialog2 replyDialog;
    public boolean refreshing = false;
    /**
     * Once true, loadComments ends load-more and returns without a request. It is set when rows
     * were supplied before the view was built, and after every posted comment.
     */
    public boolean noMoreData = false;
    /**
     * Adapter position where the next posted reply or the next page of replies is inserted. The
     * new-comment and report paths reset it to 0.
     */
    public int insertPosition = 0;
    /**
     * Id of the root comment whose replies were expanded last; 0 until the first expansion.
     */
    public int selectedCommentId = 0;


    /**
     * Picks each row's layout from CommentItem.index: 0 is a root comment, 1 and 2 are reply rows,
     * and 3 is the expander row.
     */
    public static final class QuickAdapter extends BaseDelegateMultiAdapter<CommentItem, BaseViewHolder> implements LoadMoreModule {
        public QuickAdapter(List<CommentItem> data) {
            super(data);
            setMultiTypeDelegate(new BaseMultiTypeDelegate<CommentItem>() {
                @Override
                public int getItemType(@NonNull List<? extends CommentItem> data, int position) {

                    //根据你的实体类来判断布局类型
                    return data.get(position).index;
                }
            });

            //有多少布局就要添加多少，布局则是multiTypeDelegate帮我们自动管理的
            getMultiTypeDelegate()
                    .addItemType(0, R.layout.item_comment)
                    .addItemType(1, R.layout.item_comment_child)
                    .addItemType(2, R.layout.item_comment_child)
                    .addItemType(3, R.layout.item_comment_new_more);
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        /**
         * Binds rows of types 0 to 2 only; expander rows keep their layout as inflated.
         */
        @Override
        public void convert(BaseViewHolder vh, CommentItem item) {
            switch (vh.getItemViewType()) {
                case 0:
                case 1:
                case 2:
                    CircleImageView headView = vh.getViewOrNull(R.id.iv_head);
                    // fromavatar must be non-null. When it is empty, the picture is cleared so a
                    // recycled view does not keep the previous row's picture.
                    if (!item.fromavatar.isEmpty()) {
                        Glide.with(getContext()).load(item.fromavatar).into(headView);
                    } else {
                        Glide.with(getContext()).clear(headView);
                    }

                    // Only index 2 replies fill in and show the group with the target user's
                    // nickname.
                    if (item.index == 2) {
                        vh.setText(R.id.tv_tonickname, item.tonickname);
                        vh.setVisible(R.id.replygroup, true);
                    }
                    vh.setText(R.id.tv_nickname, item.fromnickname);
                    vh.setText(R.id.tv_content, item.comment);
                    // stars must be decimal text when not empty. Null, empty, zero or negative
                    // values show a blank count; for example, "1234" is shown through
                    // formatCount(1234).
                    if (!Strings.isNullOrEmpty(item.stars)) {
                        int likeCount = Integer.valueOf(item.stars);
                        if (likeCount > 0) {
                            vh.setText(R.id.tv_likecount, FormatUtils.formatCount(likeCount));
                        } else {
                            vh.setText(R.id.tv_likecount, "");
                        }
                    } else {
                        vh.setText(R.id.tv_likecount, "");
                    }


                    //时间部分
                    String time = "";
                    // The date is read as GMT+8 in the pattern shown. If it fails to parse, time
                    // stays empty and the time field is cleared.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    try {
                        java.util.Date date = sdf.parse(item.date);
                        time = FormatUtils.formatTime(date.getTime());
                    } catch (Exception e) {

                    }

                    // The liked flag on the icon view is what the like click handler later reads
                    // to decide between like and unlike, so it must match item.like.
                    IconFontTextView likeStateTextView = vh.getViewOrNull(R.id.likestate);
                    if (item.like == 1) {
                        likeStateTextView.liked = true;
                        likeStateTextView.setTextColor(Color.rgb(254, 45, 86));
                        vh.setTextColor(R.id.tv_likecount, Color.rgb(254, 45, 86));
                    } else {
                        likeStateTextView.liked = false;
                        likeStateTextView.setTextColor(Color.rgb(220, 220, 222));
                        vh.setTextColor(R.id.tv_likecount, Color.rgb(220, 220, 222));
                    }
                    vh.setText(R.id.tv_time, time);

                    break;
            }
        }
    }


    /**
     * Mirrors the adapter rows one for one (roots, expanders and loaded replies), so one index is
     * used for both when inserting or removing.
     */
    public List<CommentItem> displayComments;
    /**
     * Only the raw root comments received; its size is the offset of the next page.
     */
    public List<CommentItem> rootComments;
    /**
     * Rows built from the latest page: each root, followed by its expander when it has replies.
     */
    public List<CommentItem> pageComments;  //临时缓存
    /**
     * Replies already shown under the expanded root; its size is the offset for the next page of
     * replies.
     */
    public List<CommentItem> moreReplies;   //已展开的二级评论

    /**
     * ownerId is the parent id for listing root comments and the parentId of every posted comment;
     * ownerName is passed along to profile pages.
     */
    public String ownerId;
    public String ownerName;


    /**
     * Sheet height is the screen height less 500 pixels; a 2340-pixel screen gives 1840.
     */
    @Override
    public int getScreenHeight() {
        return this.getResources().getDisplayMetrics().heightPixels - 500;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before setupList because setupList uses recyclerView, titleView and
        // noteLayout.
        rootView = inflater.inflate(R.layout.dialog_comment, container);
        bindViews(rootView);
        setupList();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onResume() {
        // The flag is set before super.onResume and cleared in onStop, so it is true only while
        // the sheet is resumed.
        AppServer.setCommentDialog(true);
        super.onResume();

    }


    @Override
    public void onStop() {
        AppServer.setCommentDialog(false);
        super.onStop();
    }

    public View rootView;
    public RecyclerView recyclerView;
    public QuickAdapter adapter;

    public TextView titleView;
    public RelativeLayout noteLayout;

    /**
     * Must run before setupList, which dereferences these three views.
     */
    public final void bindViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        noteLayout = (RelativeLayout) rootView.findViewById(R.id.note);
    }

    /**
     * Builds the adapter, clears expansion state and wires every listener. Rows already in
     * displayComments are shown as they are; otherwise the first page is requested.
     */
    private void setupList() {
        ImageView close = rootView.findViewById(R.id.iv_close);
        close.setOnClickListener(this::onCloseClick);

        ImageView reportIconView = rootView.findViewById(R.id.iv_report);
        TextView reportTextView = rootView.findViewById(R.id.tv_report);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QuickAdapter(null);
        // Only views whose ids are registered here reach the child click listener below.
        adapter.addChildClickViewIds(R.id.tv_tonickname);
        adapter.addChildClickViewIds(R.id.iv_head);
        adapter.addChildClickViewIds(R.id.tv_nickname);
        adapter.addChildClickViewIds(R.id.likelayout);

        adapter.addChildClickViewIds(R.id.tv_content);
        adapter.addChildClickViewIds(R.id.tv_time);
        adapter.addChildClickViewIds(R.id.tv_reply);
        adapter.addChildClickViewIds(R.id.more_group);

        recyclerView.setAdapter(adapter);

        adapter.getLoadMoreModule().setEnableLoadMore(true);

        adapter.setHeaderWithEmptyEnable(true);
        adapter.setFooterWithEmptyEnable(true);
        // Load-more is not triggered while the loaded rows do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.setEmptyView(R.layout.list_item_empty);

        // displayComments is not cleared here, so rows supplied before the view was built survive
        // into the adapter below.
        insertPosition = 0;
        selectedCommentId = 0;
        if (rootComments != null) {
            rootComments.clear();
        }
        if (pageComments != null) {
            pageComments.clear();
        }
        if (moreReplies != null) {
            moreReplies.clear();
        }

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                CommentItem item = (CommentItem) adapter.getItem(position);
                // The head check is a separate if; the name, reply, expander and like checks form
                // one else-if chain.
                if (view.getId() == R.id.iv_head) {
                    CommentDialog.this.dismiss();
                    // isDuoduoVersion selects the user_home page with only the user id; otherwise
                    // the profile page also gets ownerName and ownerId.
                    if (AppServer.isDuoduoVersion()) {
                        EventBus.getDefault().post(new GotoPageMessage("user_home", item.fromuid));
                    } else
                    EventBus.getDefault().post(new GotoPageMessage("profile", item.fromuid, ownerName, ownerId));
                }

                if (view.getId() == R.id.tv_tonickname) {


                    CommentDialog.this.dismiss();
                    if (AppServer.isDuoduoVersion()) {
                        EventBus.getDefault().post(new GotoPageMessage("user_home", item.touid));
                    } else
                    EventBus.getDefault().post(new GotoPageMessage("profile", item.touid, ownerName, ownerId));
                } else if (view.getId() == R.id.tv_content || view.getId() == R.id.tv_nickname || view.getId() == R.id.tv_time || view.getId() == R.id.tv_reply) {

                    // A reply is placed directly below the tapped row: tapping row 4 inserts the
                    // posted reply at 5.
                    insertPosition = position + 1;
                    // The dialog and its listener are made only once. Whichever path creates the
                    // dialog first attaches its listener, and later paths reuse it.
                    if (replyDialog == null) {
                        replyDialog = new CommentDialog2(getActivity());

                        Window window = replyDialog.getWindow();
                        window.getAttributes();
                        // The soft keyboard is shown as soon as the dialog appears.
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                        replyDialog.setListener(new CommentDialog2.CommentListener() {
                            @Override
                            public void onCommentPosted(CommentItem item) {
                                if (item.state != 4) {
                                    // The count is taken from the number of rows, which includes
                                    // expanders and replies; with 12 rows, item.count becomes "13"
                                    // and the title shows 13.
                                    int commentCount = displayComments.size() + 1;
                                    item.count = String.valueOf(commentCount);
                                    titleView.setText(FormatUtils.formatCount(commentCount) + "条评论");
                                    noMoreData = true;

                                    // Posted replies (index above 0) go to insertPosition; root
                                    // comments go to the top.
                                    if (item.index > 0) {
                                        displayComments.add(insertPosition, item);
                                        noMoreData = true;
                                        CommentDialog.this.adapter.addData(insertPosition, item);
                                        recyclerView.scrollToPosition(insertPosition);
                                    } else {
                                        displayComments.add(0, item);
                                        noMoreData = true;
                                        CommentDialog.this.adapter.addData(0, item);
                                        recyclerView.scrollToPosition(0);
                                    }
                                }
                            }
                        });

                    }


                    replyDialog.videoId = item.fromuid;

                    // rowid must be non-null. When it is empty or "0", the row's own id becomes
                    // the target.
                    if (item.rowid.equals("") || item.rowid.equals("0")) {
                        replyDialog.targetUserId = item.id;
                    } else {
                        replyDialog.targetUserId = item.rowid;
                    }
                    replyDialog.parentId = ownerId;
                    replyDialog.targetName = ownerName;
                    // Replying to a reply row uses type 2; replying to a root uses type 1.
                    if (item.index == 1 || item.index == 2) {
                        replyDialog.commentType = 2;
                    } else {
                        replyDialog.commentType = 1;
                    }

                    replyDialog.sourceType = 0;

                    replyDialog.setHint("回复 @" + item.fromnickname + "：");

                    replyDialog.show();
                } else if (view.getId() == R.id.more_group) {
                    // id must be numeric. Expanding a different comment recounts the replies
                    // already shown above its expander, and that count is used as the offset.
                    if (selectedCommentId != Integer.parseInt(item.id)) {    // 换了一条评论展开，重置已加载的回复
                        if (moreReplies != null) {
                            moreReplies.clear();
                            // Example: root at 4, replies at 5 and 6, expander at 7. The walk adds
                            // 6 and 5 and stops at the root, so the next offset is 2. This is
                            // skipped while moreReplies is still null.
                            for (int i = position - 1; i >= 0 && displayComments.get(i).index != 0; i--) {
                                moreReplies.add(displayComments.get(i));
                            }
                        }
                    }

                    selectedCommentId = Integer.parseInt(item.id);
                    // Replies are inserted at the expander's own position, which pushes the
                    // expander below them.
                    insertPosition = position;
                    loadReplies(item.id);
                } else if (view.getId() == R.id.likelayout) {
                    IconFontTextView likeStateTextView = view.findViewById(R.id.likestate);
                    TextView countText = view.findViewById(R.id.tv_likecount);

                    selectedComment = (CommentItem) adapter.getItem(position);
                    // Example: with stars "5", a like makes it 6 and an unlike makes it 4. A
                    // negative stored count is raised to 0 first.
                    int count = Strings.isNullOrEmpty(selectedComment.stars) ? 0 : Integer.valueOf(selectedComment.stars);
                    if (count < 0) count = 0;

                    // Row and item are updated before the request is sent; a failed request only
                    // shows a toast.
                    if (likeStateTextView.liked == false) {   // 点亮
                        likeStateTextView.liked = true;
                        selectedComment.like = 1;
                        selectedComment.stars = String.valueOf(++count);
                        countText.setText(FormatUtils.formatCount(count));

                        likeStateTextView.setTextColor(Color.rgb(254, 45, 86));
                        countText.setTextColor(Color.rgb(254, 45, 86));

                        HttpClientFactory.getRetrofit()
                                .create(UgcVideoServiceBackend.class)
                                .like(selectedComment.id, "", 0L)
                                .enqueue(new Callback<Void>() {
                                    @Override
                                    public void onResponse(Call<Void> call, Response<Void> response) {
                                        if (!response.isSuccessful()) {
                                            ToastUtils.show(getContext(), "网络异常，请稍后再试");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Void> call, Throwable t) {
                                        ToastUtils.show(getContext(), "网络异常，请稍后再试");
                                    }
                                });
                    } else {
                        likeStateTextView.liked = false;
                        selectedComment.like = 0;
                        selectedComment.stars = String.valueOf(--count);
                        countText.setText(FormatUtils.formatCount(count));

                        likeStateTextView.setTextColor(Color.rgb(220, 220, 222));
                        countText.setTextColor(Color.rgb(220, 220, 222));

                        HttpClientFactory.getRetrofit()
                                .create(UgcVideoServiceBackend.class)
                                .unLike(selectedComment.id, "", 0L)
                                .enqueue(new Callback<Void>() {
                                    @Override
                                    public void onResponse(Call<Void> call, Response<Void> response) {
                                        if (!response.isSuccessful()) {
                                            ToastUtils.show(getContext(), "网络异常，请稍后再试");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Void> call, Throwable t) {
                                        ToastUtils.show(getContext(), "网络异常，请稍后再试");
                                    }
                                });
                    }
                }
            }
        });

        // Each load-more asks loadComments for the next page with refresh true, which appends.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadComments(0, true);

            }
        });

        // Supplied rows set noMoreData, so the first load-more ends at once instead of fetching a
        // page.
        if (displayComments != null && displayComments.size() > 0) {
            noMoreData = true;
        } else {
            noMoreData = false;
        }


        if (displayComments != null && !displayComments.isEmpty()) {
            CommentItem item0 = displayComments.get(0);
            // count on the first row must be numeric text; it is the total shown in the title.
            titleView.setText(FormatUtils.formatCount(Integer.valueOf(item0.count)) + "条评论");
            adapter.addData(displayComments);
        } else {
            loadComments(0, true);
        }

        reportTextView.setOnClickListener(this::onReportTextClick);
        reportIconView.setOnClickListener(this::onReportIconClick);
        noteLayout.setOnClickListener(this::onCommentClick);
    }

    private void onCloseClick(View view) {
        this.dismiss();
    }

    private void onReportTextClick(View view) {
        showReportDialog();
    }

    private void onReportIconClick(View view) {
            showReportDialog();
    }

    /**
     * Reuses the reply dialog for a report: sourceType 4, commentType 0, and both target ids "0".
     * insertPosition is reset to 0, so a posted item returned with index above 0 lands at the top.
     */
    public final void showReportDialog() {
        insertPosition = 0;
        if (replyDialog == null) {
            replyDialog = new CommentDialog2(getActivity());

            Window window = replyDialog.getWindow();
            window.getAttributes();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            replyDialog.setListener(new CommentDialog2.CommentListener() {
                @Override
                public void onCommentPosted(CommentItem item) {
                    if (item.state != 4) {
                        int commentCount = displayComments.size() + 1;
                        item.count = String.valueOf(commentCount);
                        titleView.setText(FormatUtils.formatCount(commentCount) + "条评论");
                        noMoreData = true;

                        if (item.index > 0) {
                            displayComments.add(insertPosition, item);
                            noMoreData = true;
                            adapter.addData(insertPosition, item);
                            recyclerView.scrollToPosition(insertPosition);
                        } else {
                            displayComments.add(0, item);
                            noMoreData = true;
                            adapter.addData(0, item);
                            recyclerView.scrollToPosition(0);
                        }
                    }

                }
            });
        }

        replyDialog.videoId = "0";

        replyDialog.targetUserId = "0";
        replyDialog.parentId = ownerId;
        replyDialog.targetName = ownerName;
        replyDialog.commentType = 0;
        replyDialog.sourceType = 4;

        replyDialog.setHint("请具体说明问题，我们会及时处理");

        replyDialog.show();
    }


    /**
     * Same dialog setup as a report, but with sourceType 0 and a comment hint; the item is placed
     * by CommentInsertListener unless another path created the dialog first.
     */
    private void onCommentClick(View view) {  //对视频发起回复
        insertPosition = 0;
        if (replyDialog == null) {
            replyDialog = new CommentDialog2(getActivity());

            Window window = replyDialog.getWindow();
            window.getAttributes();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            replyDialog.setListener(new CommentInsertListener(this));
        }


        replyDialog.videoId = "0";

        replyDialog.targetUserId = "0";
        replyDialog.parentId = ownerId;
        replyDialog.targetName = ownerName;
        replyDialog.commentType = 0;
        replyDialog.sourceType = 0;

        replyDialog.setHint("留下你的精彩评论吧");

        replyDialog.show();
    }

    /**
     * Fetches up to 10 root comments, adds an expander after each one that has replies, and
     * updates the list, title and load-more state.
     */
    private void loadComments(final int remainCount, final boolean refresh) {
        if (noMoreData) {
            adapter.getLoadMoreModule().loadMoreEnd();
            return;
        }

        boolean refreshMode = true; // false为追加

        // refresh true selects append mode (refreshMode false), fetching from the number of roots
        // already held. refresh false keeps refreshMode true, which starts at offset 0 and
        // replaces the lists.
        if (refresh == true && refreshing == false) {
            refreshing = true;
        }
        if (refresh == false) {
            refreshing = false;
        } else {
            refreshMode = false;
        }

        int offset = 0;
        if (!refreshMode && rootComments != null) {      //设置偏差值
            // Example: after two full pages, rootComments holds 20, so the next request starts at
            // 20.
            offset = rootComments.size();
        }

        int totalCount = 10;
        Call<List<CommentItem>> commentCall =
                HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).getCommentList(ownerId, offset, totalCount);
        boolean finalRefreshMode = refreshMode;
        if (commentCall != null) {
            commentCall.enqueue(new ActivityCallback<List<CommentItem>>(getActivity()) {
                @Override
                public void handleResponse(Call<List<CommentItem>> call, Response<List<CommentItem>> response) {
                    if (response.isSuccessful() && response.body() != null) {

                        // Replacement builds new lists; appending only creates the ones still
                        // missing.
                        if (finalRefreshMode) {
                            displayComments = new LinkedList<>();
                            pageComments = new LinkedList<>();
                            rootComments = new LinkedList<>();
                        } else {
                            if (displayComments == null) {
                                displayComments = new LinkedList<>();
                            }
                            if (pageComments == null) {
                                pageComments = new LinkedList<>();
                            }
                            if (rootComments == null) {
                                rootComments = new LinkedList<>();
                            }
                        }


                        pageComments.clear();
                        for (int i = 0; i < response.body().size(); ++i) {
                            CommentItem item = response.body().get(i);


                            pageComments.add(item);  //加入一级评论
                            // The expander copies the root's ids, so tapping it loads replies with
                            // the root's id. replycount is 0 and index 3 picks the expander
                            // layout.
                            if (item.replycount > 0) {    // 有二级评论，加一个展开项
                                CommentItem more = new CommentItem();
                                more.id = item.id;
                                more.rowid = item.rowid;
                                more.fromuid = item.fromuid;
                                more.touid = item.touid;
                                more.vid = item.vid;
                                more.replycount = 0;
                                more.index = 3;
                                pageComments.add(more);
                            }
                        }

                        // displayComments gets roots plus expanders, while rootComments gets only
                        // the roots. Example: 10 roots, 3 with replies, adds 13 rows but moves the
                        // offset by 10.
                        displayComments.addAll(pageComments);
                        rootComments.addAll(response.body());

                        if (rootComments.size() > 0) {
                            CommentItem item = rootComments.get(0);
                            titleView.setText(FormatUtils.formatCount(Integer.valueOf(item.count)) + "条评论");
                        }

                        // setNewData replaces every adapter row; addData appends the page after
                        // the rows already shown.
                        if (finalRefreshMode) {
                            adapter.setNewData(pageComments);
                        } else {
                            adapter.addData(pageComments);
                        }

                        if (refresh == true) {
                            // Fewer than 10 results end load-more: 7 results end it, 10 leave it
                            // open.
                            if (response.body().isEmpty() || response.body().size() < totalCount) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        }
                    } else {
                        if (refresh == true) {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }

                        ToastUtils.show(getActivity(), "网络异常：" + response.message());
                    }
                }


                @Override
                public void handleFailure(Call<List<CommentItem>> call, Throwable t) {
                    if (refresh == true) {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    // A failure whose message is exactly "Canceled" shows no toast, though
                    // load-more has already been marked failed.
                    if (t instanceof IOException && "Canceled".equals(t.getMessage())) {
                        return;
                    }

                    ToastUtils.show(getActivity(), "网络异常：" + t.getMessage());
                }
            });
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this fragment from the manager before showing it; any exception from either
            // step is printed and ignored.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses insertPosition, which the caller must set to the expander's position first, and the
     * count of replies already shown as the offset.
     */
    public final void loadReplies(final String commentid) {
        int offset = 0;
        if (moreReplies != null) {      //设置偏差值
            offset = moreReplies.size();
        }

        int totalCount = 10;
        Call<List<CommentItem>> commentCall =
                HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).getCommentList(commentid, offset, totalCount);
        if (commentCall != null) {
            commentCall.enqueue(new ActivityCallback<List<CommentItem>>(getActivity()) {
                @Override
                public void handleResponse(Call<List<CommentItem>> call, Response<List<CommentItem>> response) {
                    if (response.isSuccessful() && response.body() != null) {


                        if (moreReplies == null) {
                            moreReplies = new LinkedList<>();
                        }

                        moreReplies.addAll(response.body());  //加入二级评论

                        // The same insert in list and adapter keeps displayComments aligned with
                        // the rows.
                        displayComments.addAll(insertPosition, response.body());
                        adapter.addData(insertPosition, response.body());


                        //判断是否存在必加载按钮（少于10个则不显示加载更多）
                        if (response.body().isEmpty() || response.body().size() < totalCount) {

                            // Example with the expander at 5: no replies removes row 5, the
                            // expander; 3 replies at 5 to 7 move it to 8, which is removed; 10
                            // replies keep it.
                            if (response.body().isEmpty()) {
                                adapter.remove(insertPosition);
                                displayComments.remove(insertPosition);
                            } else {
                                CommentItem moreItem = adapter.getItem(insertPosition + response.body().size());
                                if (moreItem != null && moreItem.index == 3) {
                                    adapter.remove(insertPosition + response.body().size());
                                    displayComments.remove(insertPosition + response.body().size());
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(getActivity(), "网络异常：" + response.message());
                    }
                }


                @Override
                public void handleFailure(Call<List<CommentItem>> call, Throwable t) {
                    if (t instanceof IOException && "Canceled".equals(t.getMessage())) {
                        return;
                    }

                    ToastUtils.show(getActivity(), "网络异常：" + t.getMessage());
                }
            });
        }
    }

}
