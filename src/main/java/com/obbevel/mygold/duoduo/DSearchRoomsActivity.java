/*
 * Lists rooms and user cards that match a typed keyword, ten per page, and lets the user open a
 * chat, join a room, follow or unfollow a user, or jump to a user's home page. onCreate wires up
 * the search box, the buttons and the adapter, then runs an empty-keyword search. searchRooms
 * chooses between two backend queries based on the "touid" extra, and it either replaces the rows
 * or appends a page. QuickAdapter draws each row as a user card or a room card based on roomType.
 * Both the binding code and the click handlers read and write each item's status field, and the
 * click handlers redraw the row after changing it.
 */
package com.obbevel.mygold.duoduo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.comment.CircleImageView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import com.kongzue.dialog.v3.MessageDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DSearchRoomsActivity extends BaseActivity {

    private RecyclerView roomList;
    private QuickAdapter roomAdapter; // 主表适配器

    /**
     * Read from the "touid" intent extra. When true, searchRooms calls listMyRooms; otherwise it
     * calls findRooms.
     */
    private boolean searchByUid = false;

    // Keyword of the last search that replaced the rows; load-more pages continue it.
    private String lastKeyword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        fullScreenEnabled = true;
        super.onCreate(savedInstanceState);

        searchByUid = getIntent().getBooleanExtra("touid", false);

        setContentView(R.layout.activity_search_rooms); // 设置界面布局
        roomList = findViewById(R.id.recycler_view); // 根据ID找到RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this); // 创建线性布局管理器
        roomList.setLayoutManager(manager); // 设置布局管理器给RecyclerView

        EditText searchEditText = findViewById(R.id.search_text);
        // Returns true for every editor action, so the listener consumes actions other than Search
        // too, but only Search starts a query.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchText = searchEditText.getText().toString();
                // 执行搜索操作
                searchRooms(searchText, false);
            }
            return true; // 返回true表示已处理事件
        });

        roomAdapter = new QuickAdapter(null); // 初始化主表适配器
        // Registering these ids routes taps on the user card's views to RoomItemClickListener. The
        // room card's button is not registered, because bindRoomItem gives it its own click
        // listener.
        roomAdapter.addChildClickViewIds(R.id.iv_head);
        roomAdapter.addChildClickViewIds(R.id.tv_nickname);
        roomAdapter.addChildClickViewIds(R.id.tv_uid);
        roomAdapter.addChildClickViewIds(R.id.tv_followers);
        roomAdapter.addChildClickViewIds(R.id.addFollow);
        // Scrolling to the end calls the listener set below, which asks searchRooms for the next
        // page.
        roomAdapter.getLoadMoreModule().setEnableLoadMore(true);

        roomList.setAdapter(roomAdapter); // 将适配器设置给RecyclerView
        // With both flags on, the header and footer stay visible while the empty view is shown.
        roomAdapter.setFooterWithEmptyEnable(true);
        roomAdapter.setHeaderWithEmptyEnable(true);

        findViewById(R.id.search).setOnClickListener(view -> {
            final String searchText = searchEditText.getText().toString();
            searchRooms(searchText, false);
        });

        findViewById(R.id.back_btn).setOnClickListener(view -> {
            report("back", "ButtonClick", null);
            finish();
        });

        final View clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(view -> {
            searchEditText.setText("");
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 文本改变之前调用
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 文本改变时调用
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 文本改变后调用
                if (s.length() > 0) {
                    // 文本不为空，显示删除按钮
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    // 文本为空，隐藏删除按钮
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        // Load-more continues the keyword of the last search that replaced the rows.
        roomAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchRooms(lastKeyword, true);
            }
        });

        roomAdapter.setOnItemChildClickListener(new RoomItemClickListener());

        // The first query uses an empty keyword, so the list has content before the user types
        // anything.
        searchRooms("", false);
    }

    /**
     * Sends one page request and applies its reply. The offset is the current row count when
     * loadMore is true and 0 otherwise, and the limit is always 10. For example, with 20 rows
     * loaded, a load-more asks for offset 20 and limit 10. A fresh search replaces the rows, and a
     * load-more appends them.
     */
    void searchRooms(String keyword, boolean loadMore) {
        Call<ChatsServiceBackend.FindRoomsRes> call;
        if (searchByUid) {
            // The arguments are keyword, offset and page size, in that order. Both branches use
            // the same offset rule.
            call = HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).listMyRooms(keyword, loadMore ? roomAdapter.getData().size() : 0, 10);
        } else {
            call = HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).findRooms(keyword, loadMore ? roomAdapter.getData().size() : 0, 10);
        }
        call.enqueue(new ActivityCallback<ChatsServiceBackend.FindRoomsRes>(this) {
            @Override
            public void handleFailure(Call<ChatsServiceBackend.FindRoomsRes> call, Throwable t) {
                // Only load-more requests report failure to the load-more module, so its footer
                // can offer a retry. A failed fresh search only shows a toast and leaves the rows
                // unchanged.
                if (loadMore) {
                    roomAdapter.getLoadMoreModule().loadMoreFail(); // 加载更多失败
                }
                ToastUtils.show(DSearchRoomsActivity.this, "网络异常，请稍后再试:\n" + t.getLocalizedMessage());
            }

            @Override
            public void handleResponse(Call<ChatsServiceBackend.FindRoomsRes> call, Response<ChatsServiceBackend.FindRoomsRes> response) {
                ChatsServiceBackend.FindRoomsRes res = response.body();
                if (response.isSuccessful() && res != null) {
                    if (loadMore) {
                        // A page with fewer than 10 rows is treated as the last one. For example,
                        // 7 returned rows are appended and then paging ends. The empty view set
                        // here only appears if the list has no rows.
                        if (res.items == null || res.items.isEmpty() || res.items.size() < 10) {
                            if (res.items != null) {
                                roomAdapter.addData(res.items);
                            }
                            roomAdapter.getLoadMoreModule().loadMoreEnd();
                            roomAdapter.setEmptyView(R.layout.user_item_empty);
                        } else {
                            roomAdapter.addData(res.items);
                            roomAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    } else {
                        // lastKeyword changes only after a successful fresh search. A failed
                        // search therefore leaves load-more continuing the previous keyword.
                        lastKeyword = keyword;
                        // Replaces every row, including with a null list when the reply has no
                        // items. Paging then continues from the new row count.
                        roomAdapter.setNewData(res.items);
                        if (res.items == null || res.items.isEmpty()) {
                            roomAdapter.setEmptyView(R.layout.user_item_empty);
                        }
                    }
                } else {
                    if (loadMore) {
                        roomAdapter.getLoadMoreModule().loadMoreFail(); // 加载更多失败
                    }
                    ToastUtils.show(DSearchRoomsActivity.this, "网络异常，请稍后再试");
                }
            }
        });
    }

    /**
     * Asks the backend to join a room, or starts WeChat login and sends nothing if the user is not
     * logged in. A reply with a nonzero error shows the backend's message in a dialog. A reply
     * with error 0 sets status to 2, which makes bindRoomItem show a disabled "已申请" button. Any
     * other reply only shows a toast.
     */
    void joinRoom2(int position, ChatsServiceBackend.RoomItem item) {
        if (!AppServer.hasBaseLogged()) {
            loginWithWechat();
            return;
        }

        ChatsServiceBackend.RequestRoomReq req = new ChatsServiceBackend.RequestRoomReq();
        req.roomId = item.roomId;
        req.roomType = item.roomType;
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).joinRoom(req)
                .enqueue(new ActivityCallback<ChatsServiceBackend.JoinRoomRes>(this) {
                    @Override
                    public void handleFailure(Call<ChatsServiceBackend.JoinRoomRes> call, Throwable t) {
                        ToastUtils.show(DSearchRoomsActivity.this, "网络异常，请稍后再试:\n" + t.getLocalizedMessage());
                    }

                    @Override
                    public void handleResponse(Call<ChatsServiceBackend.JoinRoomRes> call, Response<ChatsServiceBackend.JoinRoomRes> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().error != 0) {
                                MessageDialog.show(DSearchRoomsActivity.this, "提示", response.body().message, "确定");
                            } else {
                                item.status = 2;
                                // position is the holder position captured when the button was
                                // tapped, so only that row is redrawn.
                                roomAdapter.notifyItemChanged(position);
                            }
                        } else {
                            ToastUtils.show(DSearchRoomsActivity.this, "网络异常，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Draws two row layouts from one list of RoomItem. Implementing LoadMoreModule makes
     * getLoadMoreModule return the module built in addLoadMoreModule.
     */
    private final class QuickAdapter extends BaseDelegateMultiAdapter<ChatsServiceBackend.RoomItem, BaseViewHolder> implements LoadMoreModule {

        private QuickAdapter(List<ChatsServiceBackend.RoomItem> data) {
            super(data);
            setMultiTypeDelegate(new BaseMultiTypeDelegate<ChatsServiceBackend.RoomItem>() {
                @Override
                public int getItemType(@NonNull List<? extends ChatsServiceBackend.RoomItem> data, int position) {
                    ChatsServiceBackend.RoomItem item = data.get(position);
                    // A roomType of "user" selects type 0, the user card. Any other value,
                    // including null, selects type 1, the room card.
                    return "user".equals(item.roomType) ? 0 : 1;
                }
            });

            getMultiTypeDelegate().addItemType(0, R.layout.suggest_item) // 用户卡片
                    .addItemType(1, R.layout.ddlist_item_search_room);  // 房间卡片
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, ChatsServiceBackend.RoomItem item) {
            int itemType = holder.getItemViewType();
            switch (itemType) {
                case 0:
                    bindSuggestItem(holder, item);
                    break;
                case 1:
                    bindRoomItem(holder, item);
                    break;
            }
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        /**
         * Fills a user card. roomId is shown as the user ID and members as the follower count, and
         * bindFollowState sets the follow button from status. Glide only runs when the avatar URL
         * is non-empty.
         */
        void bindSuggestItem(@NonNull BaseViewHolder holder, ChatsServiceBackend.RoomItem item) {
            CircleImageView ivHead = holder.getViewOrNull(R.id.iv_head);
            TextView addFollow = holder.getViewOrNull(R.id.addFollow);
            bindFollowState(item.status, addFollow);
            if (item.avatar != null && !item.avatar.isEmpty()) {
                Glide.with(getContext()).load(item.avatar).into(ivHead);
            }

            holder.setText(R.id.tv_uid, "用户ID: " + item.roomId);
            holder.setText(R.id.tv_nickname, item.name);
            holder.setText(R.id.tv_followers, "粉丝数: " + item.members);
        };

        /**
         * Fills a room card. An empty avatar clears the image. Each tag is shown or hidden on
         * every bind, so a recycled view does not keep the previous row's tags.
         */
        void bindRoomItem(BaseViewHolder holder, ChatsServiceBackend.RoomItem item) {
            ImageView ivHead = holder.getViewOrNull(R.id.image );
            if (Strings.isNullOrEmpty(item.avatar)) {
                ivHead.setImageDrawable(null);
            } else {
                Glide.with(getContext()).load(item.avatar).into(ivHead);
            }
            holder.setText(R.id.name, item.name);  // 房间名
            holder.setText(R.id.members, item.members);  // 成员数
            holder.setText(R.id.score, item.score);  // 积分
            if (item.tag1 != null && !item.tag1.isEmpty()) {
                holder.setVisible(R.id.tag1, true);
                holder.setText(R.id.tag1, item.tag1);
            } else {
                holder.setGone(R.id.tag1, true);
            }
            if (item.tag2!= null && !item.tag2.isEmpty()) {
                holder.setVisible(R.id.tag2, true);
                holder.setText(R.id.tag2, item.tag2);
            } else {
                holder.setGone(R.id.tag2, true);
            }

            // Status 2 means already applied and the button is disabled, 0 means the user can
            // chat, and any other value offers to join the group.
            TextView button = holder.getViewOrNull(R.id.button);
            if (item.status == 2) {
                button.setText("已申请");
                button.setEnabled(false);
            } else if (item.status == 0) {
                button.setText("聊一聊");
                button.setEnabled(true);
            } else {
                button.setText("加入群");
                button.setEnabled(true);
            }
            // Status 0 posts a GotoPageMessage that opens the chat for this room. Any other status
            // calls joinRoom2. A disabled button receives no clicks, so status 2 rows do not send
            // another join request.
            button.setOnClickListener(view -> {
                if (item.status == 0) {
                    EventBus.getDefault().post(new GotoPageMessage("chat", item.roomType, item.roomId));
                } else {
                    joinRoom2(holder.getPosition(), item);
                }
            });
        }
    }

    /**
     * Status 0 shows the white "+ 关注" button, 1 shows the grey "已关注" button, and 2 hides the
     * button. Any other value leaves the view as it was.
     */
    private void bindFollowState(int status, TextView view) {
        if (status == 0) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.follow_bt_bg);
            view.setText("+ 关注"); // 设置按钮文本
            view.setTextColor(Color.parseColor("#FFFFFFFF")); // 设置文本颜色为白色
        } else if (status == 1) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.followed_bt_bg);
            view.setText("已关注"); // 设置按钮文本
            view.setTextColor(Color.parseColor("#FFBBBBBB")); // 设置文本颜色为灰色
        } else if (status == 2) {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Handles taps on the child views registered in onCreate. The follow button toggles the follow
     * state, and the avatar, nickname, follower count or ID close this screen and open the user's
     * home page.
     */
    public class RoomItemClickListener implements OnItemChildClickListener {
        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int i) {
            ChatsServiceBackend.RoomItem item = (ChatsServiceBackend.RoomItem) adapter.getItem(i);
            if (view.getId() == R.id.addFollow) {
                if (!AppServer.hasBaseLogged()) {
                    loginWithWechat();
                    return;
                }

                // view is the tapped addFollow view, and findViewById on a view returns that view
                // itself when its id matches.
                TextView addFollow = view.findViewById(R.id.addFollow);
                Call<Void> call;
                // The toggle is optimistic: status flips and the button is redrawn before the
                // request is sent. Status 0 becomes 1 and calls follow. Any other status becomes 0
                // and calls unFollow.
                final int oldStatus = item.status;
                if (item.status == 0) {
                    item.status = 1;
                    call = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).follow(item.roomId, "", "", 0L);
                } else {
                    item.status = 0;
                    call = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).unFollow(item.roomId, "", "", 0L);
                }
                bindFollowState(item.status, addFollow);
                // On a transport failure or a non-2xx reply, status is restored to oldStatus and
                // all rows are redrawn, which puts the button back. A successful reply changes
                // nothing, because the UI already shows the new state.
                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        item.status = oldStatus;
                        roomAdapter.notifyDataSetChanged();
                        ToastUtils.show(DSearchRoomsActivity.this, "网络异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (!response.isSuccessful()) {
                            item.status = oldStatus;
                            roomAdapter.notifyDataSetChanged();
                            ToastUtils.show(DSearchRoomsActivity.this, "网络异常，请稍候再试");
                        }
                    }
                });
            } else if (view.getId() == R.id.iv_head || view.getId() == R.id.tv_nickname || view.getId() == R.id.tv_followers || view.getId() == R.id.tv_uid) {
                // The activity finishes first, and the posted GotoPageMessage asks an EventBus
                // subscriber to open the user's home page.
                finish();
                EventBus.getDefault().post(new GotoPageMessage("user_home", item.roomId));
            }
        }
    }
}
