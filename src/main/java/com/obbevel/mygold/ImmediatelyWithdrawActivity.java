/*
 * Shows the account's gold order log as a paged list under a header of name, balance and note, all
 * filled from the same backend response. onCreate builds the adapter and RecyclerView, hooks the
 * adapter's load-more listener to loadOrders(true) and then makes the first loadOrders(false)
 * call, so both fields are set before any request goes out. Each response rewrites the header,
 * then either replaces the rows (first load) or appends them (paging) and tells the load-more
 * module whether paging completed, ended or failed.
 */
package com.obbevel.mygold;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.service.GoldsServiceBackend;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.ToastUtils;

import java.util.List;

import logging.ErrorLogger;

import retrofit2.Call;
import retrofit2.Response;

public class ImmediatelyWithdrawActivity extends BaseActivity {

    /**
     * Shown only while the adapter has at least one row; it is set to INVISIBLE after any response
     * that leaves the adapter empty.
     */
    public RecyclerView logList;
    /**
     * Holds every order loaded so far; its row count is the offset of the next page.
     */
    public QuickAdapter orderAdapter;

    /**
     * Offset is 0 for a first load and the number of rows loaded when paging, so with 40 rows shown
     * the next request asks for offset 40, limit 20.
     */
    public final void loadOrders(boolean loadMore) {
        int offset = 0;
        if (loadMore) {
             offset = orderAdapter.getData().size();
        }
        int limit = 20;
        // The third argument is sent to the backend as written; the result arrives only through
        // the callback below, never as a return value.
        HttpClientFactory.getRetrofit().create(GoldsServiceBackend.class)
                .getOrdersV2(offset, limit, "xianwan")
                .enqueue(new ActivityCallback<GoldsServiceBackend.GetOrdersV2Res>(this) {
                    @Override
                    public void handleFailure(Call<GoldsServiceBackend.GetOrdersV2Res> call, Throwable t) {
                        // Only a paging request has load-more state to reset; a failed first load
                        // just toasts and logs, leaving the list as it was.
                        if (loadMore) orderAdapter.getLoadMoreModule().loadMoreFail();
                        ToastUtils.show(ImmediatelyWithdrawActivity.this, "网络异常："+t.getMessage());
                        ErrorLogger.e("GoldsServiceBackend getOrders failed2,%s", t.getMessage());
                    }

                    @Override
                    public void handleResponse(Call<GoldsServiceBackend.GetOrdersV2Res> call, Response<GoldsServiceBackend.GetOrdersV2Res> response) {
                        // A successful status with no body is treated like an HTTP error and goes
                        // to the else branch.
                        if (response.isSuccessful() && response.body() != null) {
                            GoldsServiceBackend.GetOrdersV2Res res2 = response.body();
                            TextView userName = findViewById(R.id.name);
                            // Only the name is null-guarded; balance and note are passed straight
                            // to setText.
                            userName.setText(com.google.common.base.Strings.nullToEmpty(res2.name));
                            TextView balance = findViewById(R.id.balance);
                            balance.setText(res2.balance);
                            TextView note = findViewById(R.id.note);
                            note.setText(res2.note);
                            List<GoldsServiceBackend.Order> orders = res2.orders;
                            // An empty or missing page on a paging call marks paging as ended; on
                            // a first load it leaves the existing rows untouched.
                            if (orders == null || orders.isEmpty()) {
                                if (loadMore) orderAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                if (loadMore) {
                                    orderAdapter.addData(orders);
                                } else {
                                    // A first load replaces whatever rows the adapter held, while
                                    // paging appends, which moves the next offset forward by the
                                    // page size: 20 rows plus a page of 20 gives offset 40 next
                                    // time.
                                    orderAdapter.setNewData(orders);
                                }
                                if (loadMore) orderAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            if (loadMore) orderAdapter.getLoadMoreModule().loadMoreFail();
                            ToastUtils.showApplicationToast(getApplicationContext(), "网络异常："+response.message());
                            ErrorLogger.e("GoldsServiceBackend getAccountInfo failed1,%s", response.message());
                        }
                        // Runs after success and failure alike, so the list's visibility always
                        // follows the adapter's current row count.
                        logList.setVisibility(orderAdapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immediately_withdraw_log);

        findViewById(R.id.money_income_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        report("click", "close", null);
                        finish();
                    }
                });

        // Created with no data; it must exist before loadOrders runs because both the offset and
        // the callbacks read it.
        orderAdapter = new QuickAdapter(null);
        logList = findViewById(R.id.logs);
        logList.setLayoutManager(new LinearLayoutManager(this));
        logList.setAdapter(orderAdapter);
        // Fired by the adapter's load-more module when the list reaches its end; each firing
        // requests the page after the rows already shown.
        orderAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadOrders(true);
            }
        });
        loadOrders(false);
    }

    /**
     * Binds one order per row of the item layout; implementing LoadMoreModule is what gives
     * getLoadMoreModule() a module to return.
     */
    public final class QuickAdapter extends BaseQuickAdapter<GoldsServiceBackend.Order, BaseViewHolder> implements LoadMoreModule {

        public QuickAdapter(List<GoldsServiceBackend.Order> data) {
            super(R.layout.immediately_withdraw_log_item, data);
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, GoldsServiceBackend.Order order) {
            String amountStr = order.amountText;
            // Negative amounts use the main color, others the gold color
            if (amountStr != null && amountStr.contains("-")) {
                baseViewHolder.setTextColor(R.id.amount, getResources().getColor(R.color.main_color));
            } else {
                baseViewHolder.setTextColor(R.id.amount, getResources().getColor(R.color.color_ffd9ab00));
            }
            // For example, "-5" is drawn in main_color, while "5" or a null amount gets the gold
            // color; a null amount is then shown as empty text.
            baseViewHolder.setText(R.id.amount, Strings.nullToEmpty(order.amountText));
            baseViewHolder.setText(R.id.date, order.createdTime);
            baseViewHolder.setText(R.id.desc, order.desc);
        }
    }
}
