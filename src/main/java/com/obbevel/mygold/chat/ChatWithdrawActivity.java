/*
 * Shows a balance screen with a list of money log entries fetched from the chat backend, and
 * launches withdrawal or help screens from it. Each onResume calls loadMoneyLogs, which fills the
 * header views and passes the logs to MoneyLogAdapter, adding the shared endLog marker so the list
 * ends with a footer row. The last successful response is kept in logsRes, which the click
 * handlers read to choose what to open.
 */
package com.obbevel.mygold.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.WindowStyleHelper;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

public class ChatWithdrawActivity extends BaseActivity
{
    /**
     * Last non-null response from loadMoneyLogs; null until the first load succeeds, so the click
     * handlers check it before use.
     */
    public ChatsServiceBackend.GetMoneyLogsRes logsRes;
    // Marker entry appended after the logs to show the list footer
    public static ChatsServiceBackend.MoneyLog endLog = new ChatsServiceBackend.MoneyLog();

    /**
     * Inflates a new row on every getView call, ignoring convertView, and uses the footer layout
     * for the endLog marker.
     */
    public final class MoneyLogAdapter extends BaseAdapter
    {
        public ArrayList<ChatsServiceBackend.MoneyLog> items = null;

        public MoneyLogAdapter()
        {
            items = new ArrayList<ChatsServiceBackend.MoneyLog>();
        }

        /**
         * Replaces the adapter's own list with the given entries; the caller must then call
         * notifyDataSetChanged, as loadMoneyLogs does.
         */
        public void replaceItems(List<ChatsServiceBackend.MoneyLog> items)
        {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ChatsServiceBackend.MoneyLog item = items.get(position);
            // Compares by identity with the shared static instance, so only that exact object gets
            // the footer layout; any other log, even one with empty fields, is drawn as a normal
            // row.
            if (item == ChatWithdrawActivity.endLog) {
                View originView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_money_log_end, null);
                // The listener does nothing, but setting it makes the footer view clickable.
                originView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {

                    }
                });
                return originView;
            }

            View originView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_money_log_item, null);

            {
                TextView tv = (TextView)originView.findViewById(R.id.title);
                tv.setText(Strings.nullToEmpty(item.title));
            }

            {
                TextView tv = (TextView)originView.findViewById(R.id.amount);
                tv.setText(Strings.nullToEmpty(item.amountText));
                // Only amounts above zero get the main colour; zero or a negative amount, such as
                // -5, gets the normal text colour.
                if (item.amount > 0) {
                    tv.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.textNormal));
                }
            }

            {
                TextView tv = (TextView)originView.findViewById(R.id.desc);
                tv.setText(Strings.nullToEmpty(item.desc));
                // Entries flagged remind show their description in the error colour.
                if (item.remind) {
                    tv.setTextColor(getResources().getColor(R.color.notification_error));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.desc_text2));
                }
            }

            {
                TextView tv = (TextView)originView.findViewById(R.id.time);
                tv.setText(Strings.nullToEmpty(item.time));
            }

            return originView;
        }

    }

    public MoneyLogAdapter adapter;
    public ListView logList;

    private void loadMoneyLogs()
    {
        // The callback is built with this activity, and both handlers call finish and findViewById
        // on it.
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).getMoneyLogs(0, 4).enqueue(new ActivityCallback<ChatsServiceBackend.GetMoneyLogsRes>(this) {
            @Override
            public void handleFailure(Call<ChatsServiceBackend.GetMoneyLogsRes> call, Throwable t)
            {
                // A failed request closes the screen after the toast, so the user never sees an
                // empty balance.
                ToastUtils.show(ChatWithdrawActivity.this, "网络异常,请稍后再试");
                finish();
            }

            @Override
            public void handleResponse(Call<ChatsServiceBackend.GetMoneyLogsRes> call, Response<ChatsServiceBackend.GetMoneyLogsRes> response)
            {
                logsRes = response.body();
                // An unsuccessful status and an empty body are handled like a network failure.
                // logsRes is assigned before the check, so after such a response it may hold a
                // failed reply or be null.
                if (!response.isSuccessful() || logsRes == null) {
                    ToastUtils.show(ChatWithdrawActivity.this, "网络异常,请稍后再试");
                    finish();
                    return;
                }
                // The server decides whether withdrawal is allowed; the click handler itself does
                // not check this flag.
                findViewById(R.id.withdraw).setEnabled(logsRes.enableWithdraw);

                ((TextView)findViewById(R.id.money)).setText(Strings.nullToEmpty(logsRes.money));
                ((TextView)findViewById(R.id.note)).setText(Strings.nullToEmpty(logsRes.note));
                // The help view is shown only when there is extra text for the fallback dialog.
                if (!Strings.isNullOrEmpty(logsRes.moreNote)) {
                    findViewById(R.id.help).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.help).setVisibility(View.GONE);
                }

                // The footer is added only when at least one log exists, so an empty history shows
                // no rows at all. Each reload gets a new items list, so the marker is added once
                // per response.
                if (logsRes.items.size() > 0) {
                    logsRes.items.add(endLog);
                }
                ChatWithdrawActivity.this.adapter.replaceItems(logsRes.items);
                ChatWithdrawActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate, so the base class already sees the value during its own
        // setup.
        this.fullScreenEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_withdraw);

        WindowStyleHelper.apply(this);

        logList = (ListView)findViewById(R.id.logs);
        // The adapter starts empty and is first filled when onResume triggers a load.
        adapter = new MoneyLogAdapter();
        logList.setAdapter(adapter);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                ChatWithdrawActivity.this.report("back", "ButtonClick", null);
                finish();
            }
        });

        findViewById(R.id.note_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ChatWithdrawActivity.this.report("help", "ButtonClick", null);
                // A configured explain_url takes precedence and opens in a web view. Otherwise
                // moreNote, if loaded, is shown as centred HTML in a dialog.
                if (!Strings.isNullOrEmpty(AppServer.getConfig(ChatWithdrawActivity.this).explain_url)) {
                    Intent intent = new Intent(ChatWithdrawActivity.this, WebviewActivityPlus.class);
                    intent.putExtra("url", AppServer.getConfig(ChatWithdrawActivity.this).explain_url);
                    startActivity(intent);
                } else {
                    if (logsRes != null && !Strings.isNullOrEmpty(logsRes.moreNote)) {
                        MessageDialog.show(ChatWithdrawActivity.this, "提示", Html.fromHtml(logsRes.moreNote))
                                .setMessageTextInfo(new TextInfo().setGravity(Gravity.CENTER));
                    }
                }
            }
        });

        findViewById(R.id.withdraw).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // A tap before the first successful load does nothing, because there is no
                // response yet to pick a screen from.
                if (logsRes != null) {
                    Intent intent = null;
                    // The response's v2 flag chooses which withdrawal activity is opened.
                    if (logsRes.v2) {
                        intent = new Intent(ChatWithdrawActivity.this, ChatDoWithdrawV2Activity.class);
                    } else {
                        intent = new Intent(ChatWithdrawActivity.this, ChatDoWithdrawActivity.class);
                    }

                    startActivity(intent);
                }

            }
        });

    }

    @Override
    public void onDestroy()
    {
        // Only delegates to the base class; no requests are cancelled here.
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on every resume refreshes the balance and logs when the user comes back from a
        // withdrawal screen or the help page.
        loadMoneyLogs();
    }

}
