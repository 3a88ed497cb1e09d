/*
 * Shows a vertical list of gold orders for the user. onCreate wires the toolbar close button,
 * which reports the click and then finishes, and builds an empty adapter with a load-more
 * listener. It then issues the first getOrders request, whose success replaces the adapter data.
 * Load-more requests append pages and drive the module's complete, end and fail states, while a
 * failed first page only shows a toast and an error log. Each row shows the signed amount, the
 * creation time and the description.
 */
package com.obbevel.mygold;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.mygold.service.GoldsServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;

import java.util.List;

import logging.ErrorLogger;

import retrofit2.Response;

/**
 * Gold order history, loaded 20 rows at a time. Each page request uses the number of rows loaded
 * as its offset.
 */
public class GoldLogActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obbevel.fanyiyi.R.layout.activity_gold_log);

        Toolbar toolbar = findViewById(com.obbevel.fanyiyi.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close click is reported before finish().
                report("click", "close", null);
                finish();
            }
        });
        // Starts with no data; the first response fills it through setNewData.
        adapter = new QuickAdapter(null);
        RecyclerView recyclerView = findViewById(com.obbevel.fanyiyi.R.id.logs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of rows loaded at the moment load-more fires.
                retrofit2.Call<List<GoldsServiceBackend.Order>> call = HttpClientFactory.getRetrofit().create(GoldsServiceBackend.class).getOrders(adapter.getData().size(), 20);
                call.enqueue(new ActivityCallback<List<GoldsServiceBackend.Order>>(GoldLogActivity.this) {
                    @Override
                    public void handleFailure(retrofit2.Call<List<GoldsServiceBackend.Order>> call, Throwable t) {
                        // Marking the load-more as failed lets the module offer a retry instead of
                        // staying in the loading state.
                        adapter.getLoadMoreModule().loadMoreFail();
                        ToastUtils.show(GoldLogActivity.this, "网络异常：" + t.getMessage());
                        ErrorLogger.e("GoldsServiceBackend getOrders failed2,%s", t.getMessage());
                    }

                    @Override
                    public void handleResponse(retrofit2.Call<List<GoldsServiceBackend.Order>> call, Response<List<GoldsServiceBackend.Order>> response) {
                        if (!response.isSuccessful()) {
                            adapter.getLoadMoreModule().loadMoreFail();
                            ToastUtils.show(GoldLogActivity.this.getApplicationContext(), "网络异常：" + response.message());
                            ErrorLogger.e("GoldsServiceBackend getAccountInfo failed1,%s", response.message());
                            return;
                        }

                        // A null or empty page ends load-more, so the module stops asking for
                        // further pages.
                        if (response.body() == null || response.body().size() == 0) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                            return;
                        }
                        adapter.addData(response.body());
                        // Any non-empty page keeps load-more open, even a short one; e.g. a page
                        // of 5 rows completes, and load-more ends only when a later request
                        // returns nothing.
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                });
            }
        });

        // The first-page request is issued after the load-more listener is registered and uses the
        // same page size of 20.
        retrofit2.Call<List<GoldsServiceBackend.Order>> call = HttpClientFactory.getRetrofit().create(GoldsServiceBackend.class).getOrders(adapter.getItemCount(), 20);
        call.enqueue(new ActivityCallback<List<GoldsServiceBackend.Order>>(this) {
            @Override
            public void handleFailure(retrofit2.Call<List<GoldsServiceBackend.Order>> call, Throwable t) {
                ToastUtils.show(GoldLogActivity.this, "网络异常：" + t.getMessage());
                ErrorLogger.e("GoldsServiceBackend getOrders failed2,%s", t.getMessage());
            }

            @Override
            public void handleResponse(retrofit2.Call<List<GoldsServiceBackend.Order>> call, Response<List<GoldsServiceBackend.Order>> response) {
                if (!response.isSuccessful()) {
                    ToastUtils.show(GoldLogActivity.this, "网络异常：" + response.message());
                    ErrorLogger.e("GoldsServiceBackend getAccountInfo failed1,%s", response.message());
                    return;
                }
                // A successful first page replaces whatever the adapter holds.
                adapter.setNewData(response.body());
            }
        });
    }

    /**
     * Assigned in onCreate and read by every request callback and by the load-more listener.
     */
    public QuickAdapter adapter;

    public final class QuickAdapter extends BaseQuickAdapter<GoldsServiceBackend.Order, BaseViewHolder> implements LoadMoreModule {
        public QuickAdapter(List<GoldsServiceBackend.Order> data) {
            super(com.obbevel.fanyiyi.R.layout.gold_log_item, data);
        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, GoldsServiceBackend.Order item) {
            // "%+d" always prints a sign: 50 becomes "+50", -30 stays "-30" and 0 becomes "+0".
            helper.setText(com.obbevel.fanyiyi.R.id.amount, String.format("%+d", item.amount));
            helper.setText(com.obbevel.fanyiyi.R.id.date, item.createdTime);
            helper.setText(com.obbevel.fanyiyi.R.id.desc, item.desc);
        }
    }
}
