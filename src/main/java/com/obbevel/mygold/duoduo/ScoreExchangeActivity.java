/*
 * Shows a paged, searchable list of goods fetched from ChatsServiceBackend and lets a logged-in
 * user request an exchange for one of them after confirming in a dialog. The first load and each
 * search call loadGoods with isPull false, which replaces the list and, on success, records the
 * search text in currentCondition. The adapter's load-more module calls loadGoods with isPull
 * true, which appends the next page for that same condition. A tap on a row's button reaches
 * GoodClickListener, which either starts WeChat login or stores the good's id in selectedGoodId
 * and opens a confirm dialog that posts the exchange request. Every outcome reaches the user only
 * as a toast.
 */
package com.obbevel.mygold.duoduo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;

import com.kongzue.dialog.v3.CustomDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreExchangeActivity extends BaseActivity {
    /**
     * Holds the goods shown in recyclerView; its current item count is the offset sent for the
     * next load-more page.
     */
    public QuickAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Id of the good whose button was tapped last; the confirm button reads it at click time, so
     * it must be set before the dialog opens.
     */
    public int selectedGoodId = 0;
    /**
     * Condition of the last fresh load that succeeded; it starts as the empty string, the same
     * condition the first load in onCreate sends. Only a successful non-pull response changes it,
     * so a failed search leaves load-more on the previous condition.
     */
    private String currentCondition = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        fullScreenEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_exchange);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final EditText searchText = findViewById(R.id.search_text);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a fresh load, but returning true below
                // consumes every editor action, including ones that are not searches.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchTxt = searchText.getText().toString();
                    loadGoods(searchTxt, false);
                }
                return true;
            }
        });
        adapter = new QuickAdapter();
        // Registers the row's button so its clicks reach GoodClickListener; no other child view of
        // a row is registered.
        adapter.addChildClickViewIds(R.id.button);
        // Enables the load-more module whose listener is set further down; that listener is how
        // every page after the first is requested.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);
        adapter.setFooterViewAsFlow(true);
        adapter.setHeaderWithEmptyEnable(true);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchTxt = searchText.getText().toString();
                // The search button does the same fresh load as the keyboard action, replacing the
                // list rather than appending to it.
                loadGoods(searchTxt, false);
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("back", "ButtonClick", null);
                finish();
            }
        });
        final View view = findViewById(R.id.clear);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged below, which hides this clear button
                // again.
                searchText.setText("");
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds at least one character.
                if (s.length() > 0) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the condition of the search that produced the shown list, not the unsubmitted
                // text in the box.
                loadGoods(currentCondition, true);
            }
        });

        adapter.setOnItemChildClickListener(new GoodClickListener());
        // The first load sends an empty condition at offset 0 and replaces whatever the adapter
        // holds.
        loadGoods("", false);
    }

    /**
     * Requests one page of goods for condition. With isPull false it asks from offset 0, replaces
     * the list and on success stores condition. With isPull true it asks from the current item
     * count, appends the result and tells the load-more module whether another page may follow.
     */
    private void loadGoods(String condition, boolean isPull) {
        // pages of 10; when pulling more, continue after the items already shown
        HttpClientFactory.getRetrofit()
                .create(ChatsServiceBackend.class)
                .getGoods(condition, isPull ? adapter.getData().size() : 0, 10)
                .enqueue(new ActivityCallback<List<ChatsServiceBackend.Good>>(this) {
                    @Override
                    public void handleFailure(Call<List<ChatsServiceBackend.Good>> call, Throwable t) {
                        // Only a pull has a load-more in progress to mark as failed; a fresh load
                        // just shows the toast with the error text.
                        if (isPull) {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        ToastUtils.show(ScoreExchangeActivity.this, "网络异常，请稍后再试:\n" + t.getLocalizedMessage());
                    }

                    @Override
                    public void handleResponse(Call<List<ChatsServiceBackend.Good>> call, Response<List<ChatsServiceBackend.Good>> response) {
                        final List<ChatsServiceBackend.Good> goods = response.body();
                        // A non-2xx status and a missing body are both shown as the same network
                        // error.
                        if (!response.isSuccessful() || goods == null) {
                            if (isPull) {
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                            ToastUtils.show(ScoreExchangeActivity.this, "网络异常，请稍后再试");
                        } else {
                            if (isPull) {
                                // A short page ends paging. With 20 items shown, a pull asks for
                                // offset 20 and count 10; if 7 come back they are appended (27
                                // items) and loadMoreEnd stops further pulls. A full page of 10
                                // calls loadMoreComplete so another pull can follow.
                                if (goods.isEmpty() || goods.size() < 10) {
                                    adapter.addData(goods);
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                    // The empty view is set on this path too; it appears only
                                    // while the adapter holds no items.
                                    adapter.setEmptyView(R.layout.user_item_empty);
                                } else {
                                    adapter.addData(goods);
                                    adapter.getLoadMoreModule().loadMoreComplete();
                                }
                            } else {
                                // A fresh load replaces the data instead of appending, and this
                                // branch is the only place currentCondition changes.
                                adapter.setNewData(goods);
                                currentCondition = condition;
                                if (goods.isEmpty()) {
                                    adapter.setEmptyView(R.layout.user_item_empty);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Binds each Good to a list_item_good row. Implementing LoadMoreModule with the factory below
     * gives the adapter the load-more module that onCreate configures through getLoadMoreModule().
     */
    public final class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.Good, BaseViewHolder> implements LoadMoreModule {
        public QuickAdapter() {
            super(R.layout.list_item_good);
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @Override
        public void convert(BaseViewHolder holder, ChatsServiceBackend.Good item) {
            // Rows are recycled, so when there is no icon the pending Glide request is cleared and
            // the image emptied; without this a reused row could keep the previous item's picture.
            ImageView imageView = (ImageView)holder.getViewOrNull(R.id.image);
            if (Strings.isNullOrEmpty(item.icon)) {
                Glide.with(getContext()).clear(imageView);
                imageView.setImageDrawable(null);
            } else {
                Glide.with(getContext()).load(item.icon).into(imageView);
            }
            TextView name = holder.getViewOrNull(R.id.name);
            name.setText(item.title);
            TextView desc = holder.getViewOrNull(R.id.desc);
            desc.setText(item.desc);
            TextView counts = holder.getViewOrNull(R.id.counts);
            counts.setText(item.counts);
            TextView date = holder.getViewOrNull(R.id.date);
            date.setText(item.date);
        }


    }

    /**
     * Handles clicks on the registered row button. The adapter parameter shadows the activity's
     * field; it is the adapter that raised the click, and position indexes its data.
     */
    public class GoodClickListener implements OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            ChatsServiceBackend.Good good = (ChatsServiceBackend.Good) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.button:
                    // Without a base login, loginWithWechat() runs instead and no dialog opens on
                    // this tap.
                    if (!AppServer.hasBaseLogged()) {
                        loginWithWechat();
                    } else {
                        selectedGoodId = good.id;
                        // The dialog layout must contain tv_cancel and tv_sure. Cancel only
                        // dismisses; confirm dismisses and then posts the exchange for
                        // selectedGoodId.
                        final CustomDialog dialog = CustomDialog.build(ScoreExchangeActivity.this, R.layout.dialog_score_exchange, new CustomDialog.OnBindView() {
                            @Override
                            public void onBind(final CustomDialog dialog, View view) {
                                view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.doDismiss();
                                    }
                                });
                                view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.doDismiss();
                                        // This request uses a plain Retrofit Callback rather than
                                        // ActivityCallback, and its only effect is a toast with
                                        // the outcome.
                                        HttpClientFactory.getRetrofit()
                                                .create(ChatsServiceBackend.class)
                                                .scoreExchange(selectedGoodId)
                                                .enqueue(new Callback<ChatsServiceBackend.BaseRes>() {
                                                    @Override
                                                    public void onFailure(Call<ChatsServiceBackend.BaseRes> call, Throwable t) {
                                                        ToastUtils.show(ScoreExchangeActivity.this, "网络异常，请稍候再试");
                                                    }

                                                    @Override
                                                    public void onResponse(Call<ChatsServiceBackend.BaseRes> call, Response<ChatsServiceBackend.BaseRes> response) {
                                                        if (!response.isSuccessful() || response.body() == null) {
                                                            ToastUtils.show(ScoreExchangeActivity.this, "网络异常，请稍候再试");
                                                        } else {
                                                            // An error of 0 means the exchange went through; any
                                                            // other value shows the insufficient-activity
                                                            // message, whatever the actual error was.
                                                            if (response.body().error == 0) {
                                                                ToastUtils.show(ScoreExchangeActivity.this, "兑换成功，已存入您的钱包");
                                                            } else {
                                                                ToastUtils.show(ScoreExchangeActivity.this, "活跃度不足");
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                });
                            }
                        });
                        dialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
