/*
 * Shows the chat home screen: a paged list of chat entry rows from ChatsServiceBackend, and a
 * profile header (name, avatar, score, level, money) drawn from the same response. The header data
 * goes into a large list header and also into a small header that appears after scrolling.
 * loadTasks is the one path to the server, and its reply goes to renderChatEnters. That method
 * replaces, appends or merges rows depending on loadMore and the one-shot needMerge flag. Incoming
 * ChatMessage events either patch a matching row at once (isDuoduoVersion) or schedule
 * postChatNotice after a delay. The requesting and pendingPopup flags keep at most one request and
 * one scheduled notice pending at a time.
 */
package com.obbevel.mygold.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.HelpActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.TasksServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.Refreshable;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.ViewUtils;
import com.obbevel.mygold.utils.WindowUtils;
import com.tencent.mmkv.MMKV;

import events.ChatNoticeMessage;
import events.LoginChangeEvent;
import events.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

/**
 * Implements Refreshable so other code can trigger refresh(). Views and state are public fields,
 * and the static helpers near the end give the same access.
 */
public class HomeFragment extends BaseFragment implements Refreshable {
    public View rootView;
    public View headerView;
    public View smallHeaderView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public QuickAdapter adapter;

    /**
     * Created once in onCreateView and reused after the view is recreated. It delays
     * postChatNotice and is emptied in onDestroyView.
     */
    public Handler handler;
    /**
     * True from the moment a notice is scheduled until postChatNotice runs or the view is
     * destroyed. Chat messages arriving in that window are dropped.
     */
    public boolean pendingPopup;
    /**
     * Set while a getTasks call is in flight and cleared in both callbacks. loadTasks returns at
     * once while it is true.
     */
    public boolean requesting;
    /**
     * The last abortText the server sent. The button1 handlers show it in a dialog.
     */
    public String abortText;
    /**
     * One-shot switch set by postChatNotice. The next renderChatEnters consumes it and merges chat
     * rows instead of replacing the list.
     */
    public boolean needMerge;

    /**
     * Offset is the current row count when paging and 0 otherwise, with a page size of 10. For
     * example, with 20 rows loaded, a load-more asks for offset 20 and gets rows 21 to 30. A call
     * made during another request is dropped, not queued.
     */
    private void loadTasks(boolean loadMore) {
        if (requesting) return;
        requesting = true;
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class)
                .getTasks(loadMore? adapter.getData().size() : 0, 10)
                .enqueue(new ActivityCallback<ChatsServiceBackend.GetChatEntersRes>(getActivity()) {
                    @Override
                    public void handleFailure(Call<ChatsServiceBackend.GetChatEntersRes> call, Throwable t) {
                        // On failure the spinner stops and, for paging, the footer is marked
                        // failed so it can retry.
                        swipeRefreshLayout.setRefreshing(false);
                        if (loadMore) adapter.getLoadMoreModule().loadMoreFail();
                        ToastUtils.show(HomeFragment.this.getActivity(), "网络异常，请稍后再试");
                        // Cleared on every exit path so that later loads are not blocked.
                        requesting = false;
                    }

                    @Override
                    public void handleResponse(Call<ChatsServiceBackend.GetChatEntersRes> call, Response<ChatsServiceBackend.GetChatEntersRes> response) {
                        ChatsServiceBackend.GetChatEntersRes result = response.body();
                        swipeRefreshLayout.setRefreshing(false);
                        // abortText is stored before rendering so the header buttons see the new
                        // value.
                        if (response.isSuccessful() && result != null) {
                            abortText = result.abortText;
                            renderChatEnters(result, loadMore);
                            // An empty page ends paging, as in ImmediatelyWithdrawActivity.
                            if (loadMore && (result.items == null || result.items.isEmpty())) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else if (loadMore) {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // A non-empty action in the reply makes the server send the user
                            // somewhere, through a GotoPageMessage built from action, param0 and
                            // param1.
                            if (!Strings.isNullOrEmpty(result.action)) {
                                EventBus.getDefault().post(new GotoPageMessage(result.action, result.param0, result.param1));
                            }
                        } else if (response.code() != 401) {
                            ToastUtils.show(HomeFragment.this.getActivity(), "网络异常，请稍后再试");
                        }
                        // Kept apart from the branch above so a paging request is marked failed
                        // for 401 and for other errors alike.
                        if (loadMore && (!response.isSuccessful() || result == null)) adapter.getLoadMoreModule().loadMoreFail();
                        requesting = false;
                    }
                });
    }

    /**
     * Fills both headers and then updates the list in one of three modes: merge, append or
     * replace. Null text fields become empty strings. An avatar loads only when the URL is
     * non-empty, so otherwise the old image stays.
     */
    public final void renderChatEnters(ChatsServiceBackend.GetChatEntersRes result, boolean loadMore) {
        List<ChatsServiceBackend.ChatEnter> items = result.items;
        ((TextView)headerView.findViewById(R.id.name)).setText(Strings.nullToEmpty(result.name));
        ImageView avatar = ((ImageView)headerView.findViewById(R.id.avatar));
        if (!Strings.isNullOrEmpty(result.avatar)) {
            Glide.with(getContext()).load(result.avatar).into(avatar);
        }
        ImageView smallAvatar = ((ImageView)smallHeaderView.findViewById(R.id.avatar));
        if (!Strings.isNullOrEmpty(result.avatar)) {
            Glide.with(getContext()).load(result.avatar).into(smallAvatar);
        }

        ((TextView)headerView.findViewById(R.id.uid)).setText(Strings.nullToEmpty(result.uid));
        ((TextView)smallHeaderView.findViewById(R.id.score)).setText(Strings.nullToEmpty(result.scoreText));
        ((TextView)headerView.findViewById(R.id.score)).setText(Strings.nullToEmpty(result.scoreText));
        ((ProgressBar)headerView.findViewById(R.id.progress)).setProgress(result.progress);
        ((TextView)headerView.findViewById(R.id.lv_text)).setText(Strings.nullToEmpty(result.level));
        ((TextView)smallHeaderView.findViewById(R.id.lv_text)).setText(Strings.nullToEmpty(result.level));
        ((TextView)smallHeaderView.findViewById(R.id.money)).setText(Strings.nullToEmpty(result.money));
        ((TextView)headerView.findViewById(R.id.money)).setText(Strings.nullToEmpty(result.money));

        // Only "chat" rows from the reply are looked at, matched on param0 and param1. Say the
        // list holds chat group/7 and the reply has group/7 with count "3" plus user/9. Row
        // group/7 then takes the new time, desc, count, image and title in place, and user/9 is
        // inserted at the top. Non-chat reply rows and list rows missing from the reply stay as
        // they were.
        if (needMerge) {
            needMerge = false;
            // A null list is treated as empty, so the flag is still used up.
            if (items == null) items = Collections.emptyList();
            for (ChatsServiceBackend.ChatEnter item : items) {
                if ("chat".equals(item.action)) {
                    boolean exists = false;
                    for (ChatsServiceBackend.ChatEnter existingItem : adapter.getData()) {
                        if ("chat".equals(existingItem.action)
                                && Strings.nullToEmpty(item.param0).equals(existingItem.param0)
                                && Strings.nullToEmpty(item.param1).equals(existingItem.param1)) {
                            // Only the first matching row is updated, because the loop breaks
                            // here.
                            exists = true;
                            existingItem.time = item.time;
                            existingItem.desc = item.desc;
                            existingItem.count = item.count;
                            existingItem.image = item.image;
                            existingItem.title = item.title;
                            break;
                        }
                    }
                    // Each new chat goes to index 0, so new items A then B end up with B above A.
                    if (!exists) {
                        adapter.addData(0, item);
                    }
                }
            }
            // The fields edited in place are not reported by the adapter, so a full redraw is
            // needed.
            adapter.notifyDataSetChanged();
        } else {
            // Paging appends only non-empty pages. A first-page load replaces the whole list with
            // setNewData.
            if (loadMore) {
                if (items != null && !items.isEmpty()) {
                    adapter.addData(result.items);
                }
            } else {
                adapter.setNewData(result.items);
            }
        }
    }

    /**
     * Runs on the main thread per ThreadMode.MAIN, so it can touch views and the handler directly.
     * It does nothing while no one is logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessage(ChatMessage message) {
        if (!AppServer.hasBaseLogged()) {
            return;
        }
        // In isDuoduoVersion the matching row is patched at once and no delayed notice is posted.
        if (AppServer.isDuoduoVersion()) {
            if (AppServer.hasBaseLogged()) {
                updateExistingEnter(message);
            }
            return;
        }
        // Per-room mute flag, read from multi-process MMKV under "rooom_silent:" plus the roomId,
        // with false as the default.
        boolean silent = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("rooom_silent:" + message.roomId, false);
        if (silent) {
            return;
        }
        // Throttle: once a notice is scheduled, further messages are dropped until it runs.
        if (pendingPopup) {
            return;
        }
        pendingPopup = true;
        // The delay falls between 2000 and 4999 ms. For example, an uptime of 1,234,567 ms gives
        // 567 after the modulo, so the wait is 2567 ms.
        handler.postDelayed(() -> postChatNotice(message), 2000 + (SystemClock.elapsedRealtime() % 3000));
    }

    /**
     * Finds the first "chat" row whose param0 equals roomType and whose param1 equals roomId. A
     * fresh row takes action, type, params, owner and image from the old row and time, desc and
     * title from the message, and is moved to the top. If no row matches, the first page is
     * reloaded.
     */
    public final void updateExistingEnter(ChatMessage message) {
        int index = 0;
        for (ChatsServiceBackend.ChatEnter item : adapter.getData()) {
            if ("chat".equals(item.action) && Strings.nullToEmpty(message.roomType).equals(item.param0) && Strings.nullToEmpty(message.roomId).equals(item.param1)) {
                ChatsServiceBackend.ChatEnter newItem = new ChatsServiceBackend.ChatEnter();
                // The text stays "刚刚" when microtime is missing or not numeric. Otherwise
                // microtime is read as epoch milliseconds and formatted as HH:mm in GMT+8, so "0"
                // gives "08:00".
                String formattedStr = "刚刚";
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINESE);
                    TimeZone timeZoneChina = TimeZone.getTimeZone("GMT+8:00");
                    formatter.setTimeZone(timeZoneChina);
                    formattedStr = formatter.format(new Date(Long.valueOf(message.microtime)));
                } catch (Exception e) {
                }
                newItem.time = formattedStr;
                newItem.desc = message.desc;
                // An empty count starts at "1". Otherwise it goes up by one, so "4" becomes "5".
                if (Strings.isNullOrEmpty(item.count)) {
                    newItem.count = "1";
                } else {
                    newItem.count = String.valueOf(Integer.valueOf(item.count) + 1);
                }
                newItem.image = item.image;
                newItem.title = message.title;
                newItem.action = item.action;
                newItem.type = item.type;
                newItem.param0 = item.param0;
                newItem.param1 = item.param1;
                newItem.owner = item.owner;
                // Removing the row and inserting the copy at 0 moves the room to the top. index
                // counts positions in getData.
                adapter.remove(index);
                adapter.addData(0, newItem);
                adapter.notifyDataSetChanged();
                // Returns after the first match, so at most one row changes per message.
                return;
            }
            index++;
        }
        loadTasks(false);
    }

    /**
     * Called from the handler after the delay. pendingPopup is cleared first so the next message
     * can schedule again.
     */
    public final void postChatNotice(ChatMessage message) {
        pendingPopup = false;

        // Set before loadTasks so the reply is merged. If a request is already in flight,
        // loadTasks returns and that pending reply does the merge instead.
        needMerge = true;
        loadTasks(false);

        ChatNoticeMessage chatNoticeMessage = new ChatNoticeMessage();
        chatNoticeMessage.icon = message.icon;
        chatNoticeMessage.title = message.title;
        chatNoticeMessage.desc = message.desc;
        chatNoticeMessage.type = "chat";
        chatNoticeMessage.roomType = message.roomType;
        chatNoticeMessage.roomId = message.roomId;
        List<ChatsServiceBackend.ChatEnter> enters = adapter.getData();
        // Posted as sticky, so a subscriber that registers later still receives the latest notice.
        EventBus.getDefault().postSticky(chatNoticeMessage);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_home, container, false);
        if (handler == null) {
            handler = new Handler();
        }

        // 初始化下拉刷新
        swipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
        // 初始化RecyclerView
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Inflated with recyclerView as parent only for layout params. It joins the list below
        // only when not isDuoduoVersion, but renderChatEnters fills it in every case.
        int layoutId1 = R.layout.fragment_chat_home_header;
        headerView = inflater.inflate(layoutId1, recyclerView, false);
        headerView.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new GotoPageMessage("setting"));
            }
        });
        // The small header belongs to the fragment layout, not the list. The scroll listener shows
        // and hides it.
        smallHeaderView = rootView.findViewById(R.id.small_header);

        // 设置适配器
        adapter = new QuickAdapter();
        // In isDuoduoVersion, taps on image_box go to the child-click listener set further down.
        if (AppServer.isDuoduoVersion()) {
            adapter.addChildClickViewIds(R.id.image_box);
        }
        adapter.setFooterWithEmptyEnable(false);
        // A blank 50dp frame is used as the footer, so the last row is not flush with the bottom
        // edge.
        FrameLayout layout = new FrameLayout(this.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this.getContext(), 50)));
        adapter.setFooterView(layout);

        recyclerView.setAdapter(adapter);
        // Reaching the end of the list asks for the next page through loadTasks(true).
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadTasks(true);
            }
        });
        if (!AppServer.isDuoduoVersion()) {
            adapter.addHeaderView(headerView);
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row navigates with that row's action, param0 and param1.
                ChatsServiceBackend.ChatEnter chatEnter = (ChatsServiceBackend.ChatEnter) adapter.getItem(position);
                EventBus.getDefault().post(new GotoPageMessage(chatEnter.action, chatEnter.param0, chatEnter.param1));
            }
        });

        if (AppServer.isDuoduoVersion()) {
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    ChatsServiceBackend.ChatEnter chatEnter = (ChatsServiceBackend.ChatEnter) adapter.getItem(position);
                    // Tapping the image of a row whose param0 is "user" opens "user_home" with
                    // param1. Every other child tap navigates like a row tap.
                    if (view.getId() == R.id.image_box && "user".equals(chatEnter.param0)) {
                        EventBus.getDefault().post(new GotoPageMessage("user_home", chatEnter.param1));
                    } else {
                        EventBus.getDefault().post(new GotoPageMessage(chatEnter.action, chatEnter.param0, chatEnter.param1));
                    }
                }
            });
        }

        // 设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Threshold for showing the small header. At a density of 3 it is 180 px of scroll.
        float smallHeaderShowY = DisplayUtils.dpToPx(getContext(), 60);
        float smallHeaderHideY = DisplayUtils.dpToPx(getContext(), 170);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!AppServer.isDuoduoVersion()) {
                    int totalScroll = recyclerView.computeVerticalScrollOffset();
                    // Uses the total scroll offset of the list, so the small header shows whenever
                    // the list is more than 60dp down from its top.
                    if (totalScroll > smallHeaderShowY) {
                        getSmallHeader(HomeFragment.this).setVisibility(View.VISIBLE);
                    } else {
                        getSmallHeader(HomeFragment.this).setVisibility(View.GONE);
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        rootView.findViewById(R.id.more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextIntent = new Intent(getContext(), HelpActivity.class);
                startActivity(nextIntent);
            }
        });

        headerView.findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextIntent = new Intent(getContext(), HelpActivity.class);
                startActivity(nextIntent);
            }
        });
        smallHeaderView.findViewById(R.id.avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginChangeEvent());
                } else {
                    EventBus.getDefault().post(new GotoPageMessage("chatmy"));
                }
            }
        });
        // While logged out, avatar taps post LoginChangeEvent instead of navigating.
        headerView.findViewById(R.id.avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginChangeEvent());
                } else {
                    EventBus.getDefault().post(new GotoPageMessage("my"));
                }
            }
        });
        smallHeaderView.findViewById(R.id.avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginChangeEvent());
                } else {
                    EventBus.getDefault().post(new GotoPageMessage("my"));
                }
            }
        });
        // Shows the dialog only when the last reply carried abortText. Otherwise the tap does
        // nothing.
        headerView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Strings.isNullOrEmpty(abortText)) {
                    MessageDialog.show((AppCompatActivity) getActivity(), "提示", abortText)
                            .setMessageTextInfo(new TextInfo().setGravity(Gravity.CENTER).setFontColor(getResources().getColor(R.color.main_color)));
                }
            }
        });
        smallHeaderView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Strings.isNullOrEmpty(abortText)) {
                    MessageDialog.show((AppCompatActivity) getActivity(), "提示", abortText)
                            .setMessageTextInfo(new TextInfo().setGravity(Gravity.CENTER).setFontColor(getResources().getColor(R.color.main_color)));
                }
            }
        });
        // Withdraw needs a login, and a logged-out tap posts LoginChangeEvent.
        headerView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginChangeEvent());
                } else {
                    EventBus.getDefault().post(new GotoPageMessage("withdraw"));
                }
            }
        });
        smallHeaderView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginChangeEvent());
                } else {
                    EventBus.getDefault().post(new GotoPageMessage("withdraw"));
                }
            }
        });

        // First load at view creation. onResume then calls refresh again, but the requesting guard
        // drops that call while this one is still running.
        refresh();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels any scheduled postChatNotice so it cannot run against destroyed views. Resetting
        // pendingPopup lets the next view schedule again.
        handler.removeCallbacksAndMessages(null);
        pendingPopup = false;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onResume();
    }

    @Override
    public void onLogin(LoginEvent event) {
        super.onLogin(event);
        // 重新加载数据
        loadTasks(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Work runs only while visible: status bar setup, a first-page reload, and, when logged
        // in, reporting pending reward-ad records.
        if (!this.isHidden()) {
            showStatusBar();
            refresh();
            if (AppServer.hasBaseLogged()) {
                RewardAdReporter.reportPendingRecords(getActivity());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void refresh() {
        loadTasks(false);
    }

    /**
     * Static accessors that give outside code the fragment's fields and renderer.
     */
    static public SwipeRefreshLayout getSwipeRefreshLayout(HomeFragment fragment) {
        return fragment.swipeRefreshLayout;
    }

    static public View getSmallHeader(HomeFragment fragment) {
        return fragment.smallHeaderView;
    }

    static public String getAbortText(HomeFragment fragment) {
        return fragment.abortText;
    }

    static public void setRequesting(HomeFragment fragment, boolean requesting) {
        fragment.requesting = requesting;
    }

    static public void setAbortText(HomeFragment fragment, String abortText) {
        fragment.abortText = abortText;
    }

    static public void applyChatEnters(HomeFragment fragment, ChatsServiceBackend.GetChatEntersRes result, boolean loadMore) {
        fragment.renderChatEnters(result, loadMore);
    }

    // 自定义 QuickAdapter
    public static final class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.ChatEnter, BaseViewHolder> implements LoadMoreModule {

        public QuickAdapter() {
            super(0);
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, ChatsServiceBackend.ChatEnter item) {
            bindBaseItem(holder, item);
            if ("sign".equals(item.type)) {
                bindSignPackets(holder, item);
            }
        }

        public void bindBaseItem(@NonNull BaseViewHolder holder, ChatsServiceBackend.ChatEnter item) {
            // The view may be absent from a layout, hence the null check. The drawable is cleared
            // because holders are recycled. An empty image, "redpacket", "gua", "answer" and
            // "game" leave it blank, and "video", "help" and "idcard" map to local resources.
            ImageView imageView = holder.getViewOrNull(R.id.image);
            ViewUtils.setSize(imageView, DisplayUtils.dpToPxApp(50), DisplayUtils.dpToPxApp(50));
            if (imageView != null) {
                imageView.setImageDrawable(null);
                if (Strings.isNullOrEmpty(item.image)) {
                } else if ("redpacket".equals(item.image)) {
                } else if ("gua".equals(item.image)) {
                } else if ("video".equals(item.image)) {
                    holder.setImageResource(R.id.image, R.mipmap.tiktok);
                } else if ("answer".equals(item.image)) {
                } else if ("game".equals(item.image)) {
                } else if ("help".equals(item.image)) {
                    holder.setImageResource(R.id.image, R.mipmap.icon_help);
                } else if ("idcard".equals(item.image)) {
                    holder.setImageResource(R.id.image, R.mipmap.icon_red_warning);
                } else if (item.image.endsWith(".json") && imageView instanceof LottieAnimationView) {
                    ViewUtils.setSize(imageView, DisplayUtils.dpToPxApp(60), DisplayUtils.dpToPxApp(60));
                    ((LottieAnimationView)imageView).setAnimationFromUrl(item.image);
                } else {
                    Glide.with(getContext()).load(item.image).into(imageView);
                }
            }
            // Styles 0, 1 and 2 pick the badge background. Other values set none here.
            if (item.style == 0) {
                holder.setBackgroundResource(R.id.count, R.drawable.notify_message_button);
            } else if (item.style == 1) {
                holder.setBackgroundResource(R.id.count, R.drawable.notify_message_button2);
            } else if (item.style == 2) {
                holder.setBackgroundResource(R.id.count, R.drawable.notify_message_button3);
            }
            // An empty time hides its view entirely (gone). Otherwise the time is shown as HTML.
            if (Strings.isNullOrEmpty(item.time)) {
                holder.setGone(R.id.time, true);
                holder.setText(R.id.time, "");
            } else {
                holder.setVisible(R.id.time, true);
                holder.setText(R.id.time, Html.fromHtml(item.time));
            }
            // An empty count hides the badge but keeps its space (invisible, not gone).
            if (Strings.isNullOrEmpty(item.count)) {
                holder.setVisible(R.id.count, false);
                holder.setText(R.id.count, "");
            } else {
                holder.setVisible(R.id.count, true);
                holder.setText(R.id.count, item.count);
            }
            TextView tvTitle = holder.getViewOrNull(R.id.title);
            // Title and desc are rendered as HTML, and null becomes an empty string.
            tvTitle.setText(Html.fromHtml(Strings.nullToEmpty(item.title)));
            TextView tvDesc = holder.getViewOrNull(R.id.desc);
            tvDesc.setText(Html.fromHtml(Strings.nullToEmpty(item.desc)));
        }

        /**
         * Binds the progress bar and five fixed packet slots. Each row of the table pairs a slot
         * container with its caption view.
         */
        public final void bindSignPackets(@NonNull BaseViewHolder holder, ChatsServiceBackend.ChatEnter item) {
            int[][] packetConfigs = {
                {R.id.packet_1, R.id.text1},
                {R.id.packet_2, R.id.text2},
                {R.id.packet_3, R.id.text3},
                {R.id.packet_4, R.id.text4},
                {R.id.packet_5, R.id.text5}
            };

            ((ProgressBar) holder.getView(R.id.progress)).setProgress(item.progress);
            for (int i = 0; i < 5; i++) {
                ViewGroup packetItem = holder.getView(packetConfigs[i][0]);
                ViewGroup packetItemState3 = packetItem.findViewById(R.id.state3_text1);
                TextView packetItemState3Text1 = packetItem.findViewById(R.id.state3_text2);
                TextView packetItemState3Text2 = packetItem.findViewById(R.id.state3_text3);
                ImageView packetItemState3Image = packetItem.findViewById(R.id.state3_image);
                TextView packetItemState1Text1 = packetItem.findViewById(R.id.state1_text);
                ImageView packetItemState1Image = packetItem.findViewById(R.id.state1_image);
                TextView packetItemTextState2Button = packetItem.findViewById(R.id.state2_button);
                TextView packetItemText = holder.getView(packetConfigs[i][1]);

                // Every part of the slot is hidden first because holders are reused. The packet
                // state then reveals only its own subset.
                packetItemState3.setVisibility(View.INVISIBLE);
                packetItemState3Text1.setVisibility(View.INVISIBLE);
                packetItemState3Text2.setVisibility(View.INVISIBLE);
                packetItemState3Image.setVisibility(View.INVISIBLE);
                packetItemState1Text1.setVisibility(View.INVISIBLE);
                packetItemState1Image.setVisibility(View.INVISIBLE);
                packetItemTextState2Button.setVisibility(View.INVISIBLE);
                packetItemState1Image.setVisibility(View.INVISIBLE);
                packetItemText.setVisibility(View.INVISIBLE);
                List<TasksServiceBackend.PacketInfo> packets = item.packets;
                if (packets != null && packets.size() > i) {
                    TasksServiceBackend.PacketInfo packet = item.packets.get(i);
                    // State 1 shows the image and the reward, state 2 shows the button over the
                    // same image, and state 3 shows the reward and title group. Any other state
                    // shows only the caption.
                    if (packet.state == 1) {
                        packetItemState1Image.setVisibility(View.VISIBLE);
                        packetItemState1Text1.setVisibility(View.VISIBLE);
                        packetItemState1Text1.setText(Strings.nullToEmpty(packet.reward));
                    } else if (packet.state == 2) {
                        packetItemTextState2Button.setVisibility(View.VISIBLE);
                        packetItemState1Image.setVisibility(View.VISIBLE);
                        packetItemTextState2Button.setText(Strings.nullToEmpty(packet.button));
                    } else if (packet.state == 3) {
                        packetItemState3.setVisibility(View.VISIBLE);
                        packetItemState3Text1.setVisibility(View.VISIBLE);
                        packetItemState3Text2.setVisibility(View.VISIBLE);
                        packetItemState3Image.setVisibility(View.VISIBLE);
                        packetItemState3Text2.setText(Strings.nullToEmpty(packet.title));
                        packetItemState3Text1.setText(Strings.nullToEmpty(packet.reward));
                    }
                    packetItemText.setText(Html.fromHtml(Strings.nullToEmpty(packet.desc)));
                    packetItemText.setVisibility(View.VISIBLE);
                } else {
                    packetItem.setOnClickListener(null);
                    packetItemState1Image.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getDefItemViewType(int position) {
            // Sign rows get view type 1 and all other rows get 0. position indexes getData
            // directly.
            if ("sign".equals((getData().get(position)).type)) {
                return 1;
            }
            return 0;
        }
        @NonNull
        @Override
        public BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1 uses the withdraw layout that holds the packet slots. Type 0 uses the plain
            // chat row.
            if (viewType == 1) {
                return createBaseViewHolder(parent, R.layout.list_item_task_withdraw);
            } else {
                return createBaseViewHolder(parent, R.layout.list_item_chat_task);
            }
        }
    }

    public void showStatusBar() {
        // Skipped while hidden so a background fragment cannot restyle the window. Otherwise it
        // calls setLightStatusBar with false and clears the fullscreen flag so the status bar
        // shows.
        if (isHidden()) {
            return;
        }
        WindowUtils.setLightStatusBar(getActivity(), false);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
