/*
 * Lets the user pick a tag from a searchable list that pages ten at a time, and returns the chosen
 * tag to the caller. Each text change sends a fresh request for the current box text, and
 * scrolling to the end requests the next page for the same text. A reply is dropped if its keyword
 * no longer matches the box. Tapping a row puts its tag in the "tag" extra with result code 1002
 * and finishes. Back hides the keyboard and finishes without setting a result.
 */
package com.obbevel.mygold.duoduo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DSelectTagActivity extends BaseActivity {
    private RecyclerView tagList;
    private QuickAdapter tagAdapter; // 主表适配器
    private EditText searchBox;
    /**
     * Keyword recorded whenever a tag request finishes, whether it succeeded or failed.
     */
    private String lastQuery = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        fullScreenEnabled = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_tag); // 设置界面布局
        tagList = findViewById(R.id.recycler_view); // 根据ID找到RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this); // 创建线性布局管理器
        tagList.setLayoutManager(manager); // 设置布局管理器给RecyclerView

        searchBox = findViewById(R.id.search_text);
        tagAdapter = new QuickAdapter(); // 初始化主表适配器
        tagAdapter.getLoadMoreModule().setEnableLoadMore(true);

        tagList.setAdapter(tagAdapter); // 将适配器设置给RecyclerView
        tagAdapter.setHeaderWithEmptyEnable(true);
        tagAdapter.setFooterWithEmptyEnable(true);

        findViewById(R.id.back_btn).setOnClickListener(view -> {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The decor view's window token is used to hide the soft keyboard. The check skips
            // hiding when the window has no decor view yet.
            View focusView = getWindow().peekDecorView();
            if (focusView != null) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
            finish();
        });

        final View clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(view -> {
            // Clearing the text fires onTextChanged, which reloads the list with an empty keyword.
            searchBox.setText("");
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 文本改变之前调用
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 文本改变时调用
                loadTags(searchBox.getText().toString(), false);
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

        tagAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more uses whatever text the box holds now, not a stored keyword.
                loadTags(searchBox.getText().toString(), true);
            }
        });

        tagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                UgcVideoServiceBackend.TagItem item = ((UgcVideoServiceBackend.TagItem) adapter.getItem(position));
                // A null item finishes the screen without setting a result.
                if (item!= null) {
                    Intent data = new Intent();
                    data.putExtra("tag", item.tag);
                    setResult(1002, data);
                }
                finish();
            }
        });

        // The first load uses an empty keyword, so tags appear before anything is typed.
        loadTags("", false);
    }

    /**
     * Offset defaults to the current row count. It is 0 for every non-load-more call.
     * For example, typing a new letter gives offset 0, while
     * loading more with 20 rows gives offset 20, limit 10.
     */
    private void loadTags(String keyword, boolean loadMore) {
        int start = tagAdapter.getData().size();
        if (!loadMore) {
            start = 0;
        }

        Call<List<UgcVideoServiceBackend.TagItem>> call = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).getTags(keyword, start, 10);
        call.enqueue(new ActivityCallback<List<UgcVideoServiceBackend.TagItem>>(this) {
            @Override
            public void handleFailure(Call<List<UgcVideoServiceBackend.TagItem>> call, Throwable t) {
                // Recorded on failure too.
                lastQuery = keyword;
                if (loadMore) {
                    tagAdapter.getLoadMoreModule().loadMoreFail(); // 加载更多失败
                }
                ToastUtils.show(DSelectTagActivity.this, "网络异常，请稍后再试:\n" + t.getLocalizedMessage());
            }

            @Override
            public void handleResponse(Call<List<UgcVideoServiceBackend.TagItem>> call, Response<List<UgcVideoServiceBackend.TagItem>> response) {
                List<UgcVideoServiceBackend.TagItem> items = response.body();
                // Drops replies whose keyword differs from the box. For example, typing "a" then
                // "b" quickly sends queries for "a" and "ab". If the "a" reply arrives after the
                // box shows "ab", it is ignored. Only handleResponse does this check; failures
                // still show a toast.
                if (!keyword.equals(searchBox.getText().toString())) {
                    return;
                }
                lastQuery = keyword;
                if (response.isSuccessful() && response.body() != null) {
                    if (loadMore) {
                        // Paging ends only on an empty page. A short page, say 3 rows, is appended
                        // and marked complete, so the next scroll asks again and gets the empty
                        // page that ends paging.
                        if (items == null || items.isEmpty()) {
                            tagAdapter.getLoadMoreModule().loadMoreEnd();
                            tagAdapter.setEmptyView(R.layout.user_item_empty);
                        } else {
                            tagAdapter.addData(items);
                            tagAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    } else {
                        // Replaces all rows with the reply, so the next load-more offset restarts
                        // from this list's size.
                        tagAdapter.setNewData(items);
                        if (items == null || items.isEmpty()) {
                            tagAdapter.setEmptyView(R.layout.user_item_empty);
                        }
                    }
                } else {
                    if (loadMore) {
                        tagAdapter.getLoadMoreModule().loadMoreFail(); // 加载更多失败
                    }
                    ToastUtils.show(DSelectTagActivity.this, "网络异常，请稍后再试");
                }
            }
        });
    }

    /**
     * Uses a single row layout showing a tag's name and count. Implementing LoadMoreModule makes
     * getLoadMoreModule return the module built in addLoadMoreModule.
     */
    private final class QuickAdapter extends BaseQuickAdapter<UgcVideoServiceBackend.TagItem, BaseViewHolder> implements LoadMoreModule {

        private QuickAdapter() {
            super(R.layout.list_item_select_tag);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, UgcVideoServiceBackend.TagItem item) {
            TextView tag = holder.getViewOrNull(R.id.name);
            tag.setText(item.tag);
            TextView txCount = holder.getViewOrNull(R.id.txCount);
            txCount.setText(item.count);
        };

        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }
}
