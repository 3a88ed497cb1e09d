/*
 * Shows the user's orders. onCreate builds the view binding and an adapter that starts with no
 * rows, and every onResume calls loadOrders to fetch the order list from the backend
 * asynchronously. A successful, non-empty response replaces the adapter's data, and
 * OrderAdapter.convert copies each order's description, price, trade number, time and payment
 * status into a row. A failed or unsuccessful request only shows a toast. onClick finishes the
 * activity when the back view is tapped.
 */
package com.obbevel.mygold.buy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.databinding.ActivityMyOrderBinding;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyOrderActivity extends BaseActivity implements ViewClickListener {
    /**
     * Holds the last list received from the backend; each successful response replaces it whole,
     * never appends to it.
     */
    public ArrayList<BuyServiceBackend.PayStatus> payStatuses = new ArrayList<>();

    public ActivityMyOrderBinding binding;
    public OrderAdapter orderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyOrderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.addStatusBarPadding(binding.head);
        // Registers the back view with viewClick; onClick below matches its id.
        viewClick(binding.head.getViewById(R.id.back));

        binding.orders.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data, so the empty layout set below is what the list shows until a
        // non-empty response arrives.
        orderAdapter = new OrderAdapter(null);
        binding.orders.setAdapter(orderAdapter);
        orderAdapter.setEmptyView(R.layout.order_item_empty);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than only in onCreate refreshes the list each time the activity
        // comes back to the foreground.
        loadOrders();
    }

    public final void loadOrders() {
        HttpClientFactory.getRetrofit().create(BuyServiceBackend.class).orders().enqueue(new ActivityCallback<ArrayList<BuyServiceBackend.PayStatus>>(this) {
            @Override
            public void handleFailure(Call<ArrayList<BuyServiceBackend.PayStatus>> call, Throwable error) {
                ToastUtils.show(MyOrderActivity.this, "网络繁忙，请稍后重试");
            }

            @Override
            public void handleResponse(Call<ArrayList<BuyServiceBackend.PayStatus>> call, Response<ArrayList<BuyServiceBackend.PayStatus>> response) {
                // A non-2xx HTTP status gets the same toast as a network failure, so the user sees
                // one message for both.
                if (!response.isSuccessful()) {
                    ToastUtils.show(MyOrderActivity.this, "网络繁忙，请稍后重试");
                } else {
                    // A null body becomes an empty list, and an empty list leaves the adapter
                    // untouched, so rows from an earlier load stay on screen.
                    payStatuses = response.body() != null ? response.body() : new ArrayList<>();
                    if (payStatuses.size() > 0) {
                        orderAdapter.setNewInstance(payStatuses);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    public class OrderAdapter extends BaseQuickAdapter<BuyServiceBackend.PayStatus, BaseViewHolder> {

        public OrderAdapter(@Nullable List<BuyServiceBackend.PayStatus> data) {
            super(R.layout.order_item, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, BuyServiceBackend.PayStatus item) {
            TextView title = holder.getView(R.id.title);
            if (title != null) {
                title.setText(item.desc);
            }

            TextView amount = holder.getView(R.id.amount);
            if (amount != null) {
                amount.setText(item.prices);
            }
            // The view held in time is tv_order_id and receives out_trade_no; the timestamp goes
            // to R.id.time below.
            TextView time = holder.getView(R.id.tv_order_id);
            if (time != null) {
                time.setText(item.out_trade_no);
            }
            TextView timeText = holder.getView(R.id.time);
            if (timeText != null) {
                timeText.setText(item.time);
            }
            TextView payStatus = holder.getView(R.id.tv_pay_status);
            if (payStatus != null) {
                payStatus.setText(item.pay_status);
            }
        }
    }
}
