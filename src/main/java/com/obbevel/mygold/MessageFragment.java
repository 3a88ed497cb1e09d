/*
 * Shows a message screen that first offers four categories (likes, follows, comments, system
 * notices) with unread-count badges, then swaps to a paged list of messages for the chosen
 * category. Badge counts come from one backend call started by reloadIfAttached, and list pages
 * come from loadList, which the category buttons and the adapter's load-more listener both drive
 * using the shared tabType. Loaded rows are kept in messages, whose size gives the offset for the
 * next page, while listGeneration lets the back button drop responses that arrive after the list
 * was closed. Row clicks either open a notice, send a follow request, or post EventBus navigation
 * messages.
 */
package com.obbevel.mygold;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.comment.CircleImageView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.mygold.service.MessageServiceBackend;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.WindowUtils;
import com.obbevel.mygold.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageFragment extends BaseFragment {

    /**
     * View and list state below is assigned in onCreateView and read by the network callbacks and
     * click listeners, so none of it may be used before the view is created.
     */
    public TextView titleView;
    public TextView likeCountView;
    public TextView followCountView;
    public TextView commentCountView;
    public TextView systemCountView;

    public RecyclerView messageList;
    public LinearLayout buttonList;
    public QuickAdapter adapter;
    public int tabType;
    /**
     * Rows received for the current category in arrival order; its size is the offset of the next
     * page request and it is cleared by the back button. It is a separate list from the adapter's
     * data, so removing a row from the adapter leaves this size unchanged.
     */
    public List<MessageServiceBackend.MessageRes> messages;
    /**
     * Set by loadList and reset by the back button.
     */
    public boolean loading = false;
    /**
     * Incremented each time the list is closed; every list request captures the value at send time
     * and its callback does nothing if the value has changed since.
     */
    private int listGeneration;

    /**
     * Skips the counts request when the fragment has no activity or its activity is finishing or
     * destroyed, since the callback would update views of a dead screen.
     */
    private void reloadIfAttached(){
        if(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()){
            return;
        }
        loadCounts();
    }

    /**
     * Fetches the four unread counts in one request and shows each non-zero count on its badge
     * view; a count of zero leaves that badge's visibility as it was.
     */
    private void loadCounts(){
        Call<MessageServiceBackend.info> call = HttpClientFactory.getRetrofit().create(MessageServiceBackend.class).getall();
        if(call == null){
            return;
        }
        call.enqueue(new ActivityCallback<MessageServiceBackend.info>(getActivity())
        {

            @Override
            public void handleFailure(Call<MessageServiceBackend.info> call, Throwable t) {
                // A request cancelled on purpose fails with an IOException whose message is
                // "Canceled"; it is ignored so no error toast appears.
                if(t instanceof IOException && "Canceled".equals(t.getMessage())) return;
                ToastUtils.show(MessageFragment.this.getActivity(),"网络异常：" + t.getMessage());
            }
            @Override
            public void handleResponse(Call<MessageServiceBackend.info> call, Response<MessageServiceBackend.info> response) {
                if(!response.isSuccessful() || response.body() == null){
                    ToastUtils.show(MessageFragment.this.getActivity(),"网络异常：" + response.message());
                }else{
                    MessageServiceBackend.info info = response.body();
                    if(info.likecount > 0) {
                        likeCountView.setText("" + info.likecount);
                        likeCountView.setVisibility(View.VISIBLE);
                    }
                    if(info.followcount > 0) {
                        followCountView.setText("" + info.followcount);
                        followCountView.setVisibility(View.VISIBLE);
                    }
                    if(info.commentcount > 0) {
                        commentCountView.setText("" + info.commentcount);
                        commentCountView.setVisibility(View.VISIBLE);
                    }
                    if(info.systemcount > 0) {
                        systemCountView.setText("" + info.systemcount);
                        systemCountView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Requests one page of 10 rows for pageType 1 (likes), 2 (follows), 3 (comments) or 4
     * (system), starting at 0 for a fresh set or at the current row count when more is true; any
     * other pageType sends nothing.
     */
    private void loadList(boolean more, int pageType){
        if(more){
            if(!loading) loading = true;
        }else{
            loading = false;
        }
        boolean newSet = !more;
        // For example with 20 rows already held and more set, the request asks for offset 20 and
        // limit 10.
        int nextElementIndex = messages == null ? 0 : messages.size();
        Call<List<MessageServiceBackend.MessageRes>> call = null;
        if(pageType == 1){
            call = HttpClientFactory.getRetrofit().create(MessageServiceBackend.class).getlikelist(newSet ? 0 : nextElementIndex, 10);
        }else if(pageType == 2){
            call = HttpClientFactory.getRetrofit().create(MessageServiceBackend.class).getfollowlist(newSet ? 0 : nextElementIndex, 10);
        }else if(pageType == 3){
            call = HttpClientFactory.getRetrofit().create(MessageServiceBackend.class).getcommentlist(newSet ? 0 : nextElementIndex, 10);
        }else if(pageType == 4){
            call = HttpClientFactory.getRetrofit().create(MessageServiceBackend.class).getsystemlist(newSet ? 0 : nextElementIndex, 10);
        }

        if(call == null){
            return;
        }
        // Captured now so a response arriving after the back button has closed this list is
        // discarded instead of being added to the next category's rows.
        final int generation = listGeneration;
        call.enqueue(new ActivityCallback<List<MessageServiceBackend.MessageRes>>(getActivity())
        {
            @Override
            public void handleFailure(Call<List<MessageServiceBackend.MessageRes>> call, Throwable t) {
                if(generation != listGeneration) return;
                if(more) {
                    // Tells the load-more footer the page failed so it can offer a retry, and this
                    // happens even for a cancelled call, before the cancel check below.
                    adapter.getLoadMoreModule().loadMoreFail();
                }
                if(t instanceof IOException && "Canceled".equals(t.getMessage())) return;
                ToastUtils.show(MessageFragment.this.getActivity(),"网络异常：" + t.getMessage());
            }
            @Override
            public void handleResponse(Call<List<MessageServiceBackend.MessageRes>> call, Response<List<MessageServiceBackend.MessageRes>> response) {
                if(generation != listGeneration) return;
                if(!response.isSuccessful() || response.body() == null){
                    if(more) {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    ToastUtils.show(MessageFragment.this.getActivity(),"网络异常：" + response.message());
                }else{
                    if(messages == null){
                        messages = new LinkedList<>();
                    }
                    // The first page replaces the adapter contents; later pages are appended so
                    // earlier rows stay in place.
                    if (messages.size() == 0) {
                        adapter.setNewData(response.body());
                    } else {
                        adapter.addData(response.body());
                    }
                    messages.addAll(response.body());

                    if(more) {
                        // 判断是否完成
                        if (!response.body().isEmpty() && response.body().size() >= 10) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    // Checked after appending, so the empty layout appears only when no category
                    // page returned any row.
                    if(messages.isEmpty()) {
                        adapter.setEmptyView(R.layout.user_item_empty);
                    }

                }
            }
        });
    }

    /**
     * Last value received through onAnalyticsEvent, passed on as param1 of the report data.
     */
    public String pageArg;

    @Override
    public void onAnalyticsEvent(Object eventCode1, Object eventCode2, Object param1) {
        // The first event code is cast to String, so a caller passing any other type gets a
        // ClassCastException here; each event also refreshes the badge counts.
        pageArg = (String)eventCode1;
        reloadIfAttached();
    }

    @Override
    public ReportData createReportData() {
        final ReportData data = new ReportData();
        data.param1 = pageArg;
        return data;
    }

    @Override
    public void onAttach(@NonNull Activity activity)
    {
        super.onAttach(activity);
    }

    /**
     * Window flags are reapplied whenever the fragment becomes visible again, because another
     * screen may have changed the status bar or fullscreen mode while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            updateWindowFlags();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateWindowFlags();
    }

    /**
     * Uses a light status bar and leaves fullscreen mode; it does nothing while hidden, so a
     * hidden fragment never overrides the flags of the screen in front.
     */
    public void updateWindowFlags()
    {
        if (isHidden()) {
            return;
        }

        WindowUtils.setLightStatusBar(getActivity(), true);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public View rootView;

    /**
     * Only valid after rootView is inflated in onCreateView; the return type is inferred from the
     * assignment target.
     */
    private <T extends View> T findView(int id)
    {
        return rootView.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        messageList = findView(R.id.messagelist);
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Child views registered here are the only ones whose clicks reach the item child click
        // listener below.
        adapter = new QuickAdapter();
        //添加子布局点击事件
        adapter.addChildClickViewIds(R.id.iv_head);
        adapter.addChildClickViewIds(R.id.tv_nickname);
        adapter.addChildClickViewIds(R.id.tv_desc);
        adapter.addChildClickViewIds(R.id.tv_date);
        adapter.addChildClickViewIds(R.id.addFollow);
        adapter.addChildClickViewIds(R.id.iv_video);
        messageList.setAdapter(adapter);

        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.setHeaderWithEmptyEnable(true);
        adapter.setFooterWithEmptyEnable(true);
        // With this off, load-more is not triggered just because the first page is too short to
        // fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        // The list stays hidden until a category button is tapped, so the screen starts on the
        // button menu.
        messageList.setVisibility(View.GONE);

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // tabType is set by the category button that opened the list, so later pages come
                // from the same category.
                loadList(true, tabType);
            }
        });


        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Type 4 rows are system notices: a click on any registered child of a notice with
                // state 1 opens the "my" page with the notice date and removes the row, and clicks
                // on other notices do nothing.
                MessageServiceBackend.MessageRes content = (MessageServiceBackend.MessageRes) adapter.getItem(position);
                if(content.type == 4){
                    if(content.state == 1) {
                        EventBus.getDefault().post(new GotoPageMessage("my", "true",content.date));
                        adapter.remove(position);
                    }
                }else if(view.getId() == R.id.addFollow){
                    TextView addFollowView = view.findViewById(R.id.addFollow);
                    // The button is disabled while the request runs so repeated taps do not send
                    // duplicate follow requests.
                    if(!content.uid.isEmpty()){
                        addFollowView.setEnabled(false);
                        HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).follow(content.uid, "", "",0L).enqueue(new Callback<Void>() {

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ToastUtils.show(getContext(), "网络异常，请稍后再试");
                                addFollowView.setEnabled(true);
                            }

                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.isSuccessful()) {
                                    // Marking the row as followed and refreshing makes convert
                                    // redraw the button as the disabled "已关注" state; the button is
                                    // only re-enabled when the request fails.
                                    content.follow = 1;
                                    adapter.notifyDataSetChanged();
                                }else {
                                    ToastUtils.show(getContext(), "网络异常，请稍后再试");
                                    addFollowView.setEnabled(true);
                                }
                            }
                        });
                    }
                }else if(view.getId() == R.id.iv_video){
                    List<FeedVideoItem> list = new LinkedList<>();
                    FeedVideoItem item = new FeedVideoItem();
                    item.author = content.toauthor;
                    item.avatar = content.toavatar;
                    item.comment = content.comment;
                    item.duration = content.duration;
                    item.key = content.key;
                    item.uid = content.touid;
                    item.rid = content.rid;
                    item.img = content.img;
                    item.sImg = content.sImg;
                    item.stars = content.stars;
                    item.follow = content.follow;
                    item.like = content.like;
                    item.video = content.video;
                    item.title = content.title;
                    list.add(item);
                    EventBus.getDefault().post(new GotoPageMessage("userVideos"));
                }else{
                    // Clicks on the avatar, nickname, description or date open the sender's
                    // profile.
                    EventBus.getDefault().post(new GotoPageMessage("profile", content.uid));
                }
            }
        });

        ImageButton back = findView(R.id.back);
        buttonList = findView(R.id.buttonlist);
        titleView = findView(com.obbevel.fanyiyi.R.id.title);
        RelativeLayout like = findView(R.id.likelayout);
        RelativeLayout follow = findView(R.id.followlayout);
        RelativeLayout comment = findView(R.id.commentlayout);
        RelativeLayout system = findView(R.id.messagelayout);
        likeCountView = findView(R.id.like);
        followCountView = findView(R.id.follow);
        commentCountView = findView(R.id.comment);
        systemCountView = findView(R.id.system);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the list is showing, back returns to the category menu instead of closing:
                // the generation bump cancels pending pages and the cleared rows let the next
                // category start from offset 0.
                if(buttonList.getVisibility() == View.GONE){
                    titleView.setText("消息");
                    buttonList.setVisibility(View.VISIBLE);
                    loading = false;
                    listGeneration++;
                    // 列表加载失败时 messages 可能仍为空
                    if(messages != null) {
                        messages.clear();
                    }
                    adapter.setNewData(messages);

                }else{
                    notifyClose();
                }
            }
        });
        // Each category button follows the same steps: set the title, hide the menu, show the
        // list, record tabType for later pages, hide that badge and load the first page, which
        // starts at offset 0 because back cleared the rows.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setText("点赞");
                buttonList.setVisibility(View.GONE);
                messageList.setVisibility(View.VISIBLE);
                tabType = 1;
                likeCountView.setVisibility(View.GONE);
                loadList(true, tabType);
            }

        });
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setText("关注");
                buttonList.setVisibility(View.GONE);
                messageList.setVisibility(View.VISIBLE);
                tabType = 2;
                followCountView.setVisibility(View.GONE);
                loadList(true, tabType);
            }

        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setText("评论");
                buttonList.setVisibility(View.GONE);
                messageList.setVisibility(View.VISIBLE);
                tabType = 3;
                commentCountView.setVisibility(View.GONE);
                loadList(true, tabType);
            }

        });
        system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setText("系统通知");
                buttonList.setVisibility(View.GONE);
                messageList.setVisibility(View.VISIBLE);
                tabType = 4;
                systemCountView.setVisibility(View.GONE);
                loadList(true, tabType);
            }

        });

        return rootView;
    }

    /**
     * 消息列表适配器
     */
    public static final class QuickAdapter extends BaseQuickAdapter<MessageServiceBackend.MessageRes, BaseViewHolder> implements LoadMoreModule {
        @Override
        @NonNull
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        public QuickAdapter() {
            super(R.layout.list_message_item);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, MessageServiceBackend.MessageRes item) {
            CircleImageView image = holder.getViewOrNull(R.id.iv_head);
            //添加关注按钮
            TextView addFollow = holder.getViewOrNull(R.id.addFollow);
            if(!item.avatar.isEmpty()) {
                com.bumptech.glide.Glide.with(image.getContext()).load(item.avatar).into(image);
            }
            //视频封面
            CircleImageView video = holder.getViewOrNull(R.id.iv_video);
            if(!item.sImg.isEmpty()) {
                com.bumptech.glide.Glide.with(video.getContext()).load(item.sImg).into(video);
            }
            holder.setText(R.id.tv_nickname, item.author);
            // The row type picks the visible widgets and description: likes and comments show the
            // video cover, follows show the follow button, and notices show their own text; a type
            // outside 1 to 4 changes neither, so the row keeps what the reused holder last showed.
            if(item.type == 1){
                video.setVisibility(View.VISIBLE);
                addFollow.setVisibility(View.GONE);
                holder.setText(R.id.tv_desc, "点赞了你的作品");
            }else if(item.type == 2){
                video.setVisibility(View.GONE);
                addFollow.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_desc, "关注了你");
                // follow 0 shows an enabled "+ 关注" button in white text; any other value shows a
                // disabled grey "已关注", matching the value set after a successful follow click.
                if(item.follow == 0) {
                    addFollow.setBackgroundResource(R.drawable.list_item_task_normal_button_enable);
                    addFollow.setText("+ 关注");
                    addFollow.setTextColor(Color.rgb(255, 255, 255));
                    addFollow.setEnabled(true);
                }else{
                    addFollow.setBackgroundResource(R.drawable.list_item_task_normal_button_disable);
                    addFollow.setText("已关注");
                    addFollow.setTextColor(Color.rgb(128, 128, 128));
                    addFollow.setEnabled(false);
                }
            }else if(item.type == 3){
                video.setVisibility(View.VISIBLE);
                addFollow.setVisibility(View.GONE);
                holder.setText(R.id.tv_desc, "评论了你的作品");
            }else if(item.type == 4){
                video.setVisibility(View.GONE);
                addFollow.setVisibility(View.GONE);
                holder.setText(R.id.tv_desc, item.content);
            }
            holder.setText(R.id.tv_date, item.date);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createBaseViewHolder(parent, R.layout.list_message_item);
        }
    }

}
