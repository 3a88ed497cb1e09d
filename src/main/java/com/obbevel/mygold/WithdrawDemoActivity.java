/*
 * Lists the user's money logs. onCreate sets up a RecyclerView with QuickAdapter and then calls
 * loadMoneyLogs, which requests getMoneyLogs(0, 100) from ChatsServiceBackend. The returned items
 * replace the adapter data, and the list scrolls to its last entry. A failed or unsuccessful
 * request leaves the list as it was.
 */
package com.obbevel.mygold;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WithdrawDemoActivity extends BaseActivity {
    public RecyclerView logsView;
    public QuickAdapter adapter;

    /**
     * Must run after onCreate has created adapter and logsView, since the callback uses both.
     */
    public final void loadMoneyLogs() {
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).getMoneyLogs(0, 100).enqueue(new ActivityCallback<ChatsServiceBackend.GetMoneyLogsRes>(this) {
            @Override
            public void handleResponse(Call<ChatsServiceBackend.GetMoneyLogsRes> call, Response<ChatsServiceBackend.GetMoneyLogsRes> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // setNewInstance replaces the adapter's data with the returned list rather
                    // than appending to it.
                    adapter.setNewInstance(response.body().items);
                    if (response.body().items.size() > 0) {
                        // Scrolls to the final position, for example position 11 for 12 items; an
                        // empty list skips this step.
                        logsView.scrollToPosition(response.body().items.size() -1 );
                    }
                }
            }

            // Network failures are ignored, so the list stays as it was.
            @Override
            public void handleFailure(Call<ChatsServiceBackend.GetMoneyLogsRes> call, Throwable t) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_demo);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("click", "close", null);
                finish();
            }
        });
        // Starts without data until loadMoneyLogs fills it.
        adapter = new QuickAdapter(null);
        logsView = findViewById(R.id.logs);
        logsView.setLayoutManager(new LinearLayoutManager(this));
        logsView.setAdapter(adapter);
        // Keeps any header and footer visible even while the empty view is showing.
        adapter.setFooterWithEmptyEnable(true);
        adapter.setHeaderWithEmptyEnable(true);
        loadMoneyLogs();
    }

    /**
     * Binds each MoneyLog to the withdraw_demo_item layout; a null amountText, title or time shows
     * as empty text.
     */
    public final class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.MoneyLog, BaseViewHolder> {
        public QuickAdapter(List<ChatsServiceBackend.MoneyLog> datas) {
            super(R.layout.withdraw_demo_item, datas);
        }

        @Override
        public void convert(BaseViewHolder holder, ChatsServiceBackend.MoneyLog item) {
            holder.setText(R.id.rmb, Strings.nullToEmpty(item.amountText));
            holder.setText(R.id.desc, Strings.nullToEmpty(item.title));
            holder.setText(com.obbevel.fanyiyi.R.id.time, Strings.nullToEmpty(item.time));
        }
    }
}
