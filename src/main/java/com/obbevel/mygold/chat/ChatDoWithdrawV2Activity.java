/*
 * Shows a withdrawal screen that loads the balance and a list of withdrawal options from the
 * backend, fills the header text views and a two-column grid, and preselects the first option.
 * After the user picks an option and optionally confirms in a dialog, startWithdraw queues a
 * MainHandler task that fetches a device security session. When a session is obtained, control
 * returns to the UI thread and the chosen option's amount is posted together with the session
 * token. The withdrawInFlight flag and the confirm button's enabled state are updated together, so
 * the button stays disabled while a request is pending and each failure path re-opens it.
 */
package com.obbevel.mygold.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;

import java.util.List;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;

import retrofit2.Call;
import retrofit2.Response;

import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import handler.MainHandler;

public class ChatDoWithdrawV2Activity extends BaseActivity {
    public View confirmButton;
    public QuickAdapter adapter;
    public ChatsServiceBackend.GetMoneyInfoRes moneyInfo;
    public TextView messageView;
    public RecyclerView optionList;
    /**
     * Stays -1 until the first successful load calls setSelectedItem(0), so startWithdraw does
     * nothing before any options exist.
     */
    public int selectedIndex = -1;
    /**
     * Set when a withdrawal starts and cleared on every failure path. setSelectedItem reads it, so
     * tapping another option while a request is pending cannot re-enable the button. It stays true
     * after success because the success dialog finishes the screen.
     */
    private boolean withdrawInFlight = false;


    /**
     * Binds each WithdrawConfigItem to a grid cell and reads the outer selectedIndex to mark the
     * chosen cell. setSelectedItem calls notifyDataSetChanged, so every cell is rebound when the
     * selection moves.
     */
    public final class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.WithdrawConfigItem, BaseViewHolder> {
        public QuickAdapter(List<ChatsServiceBackend.WithdrawConfigItem> list) {
            super(R.layout.item_money_withdraw_option, list);
        }

        @Override
        public void convert(BaseViewHolder holder, ChatsServiceBackend.WithdrawConfigItem userMoneyRecord) {
            holder.setText(R.id.tv_withdraw_option_money, userMoneyRecord.rmbText);
            // Hides the description when the title is null or empty, and sets the text in either
            // case.
            holder.setGone(R.id.tv_withdraw_option_desc, Strings.isNullOrEmpty(userMoneyRecord.title));
            holder.setText(R.id.tv_withdraw_option_desc, userMoneyRecord.title);
            // flag values 1..3 select which of the three badges shows the flag text
            int[] flagIds = {R.id.flag1, R.id.flag2, R.id.flag3};
            for (int i = 0; i < 3; i++) {
                int flagId = flagIds[i];
                // A badge shows only when its 1-based position equals flag and flagText is
                // non-empty. For example, flag 2 with text shows only flag2, while flag 0 or flag
                // 4 hides all three.
                if (userMoneyRecord.flag != i + 1 || Strings.isNullOrEmpty(userMoneyRecord.flagText)) {
                    holder.setVisible(flagId, false);
                } else {
                    holder.setText(flagId, userMoneyRecord.flagText);
                    holder.setVisible(flagId, true);
                }
            }
            // Compared with the adapter position, so after each rebind exactly the cell at
            // selectedIndex carries the selected state.
            if (ChatDoWithdrawV2Activity.this.selectedIndex == holder.getAdapterPosition()) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        this.fullScreenEnabled = true;
        super.onCreate(bundle);
        setContentView(R.layout.dialog_chat_withdraw_v2);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatDoWithdrawV2Activity.this.finish();
            }
        });
        findViewById(R.id.note_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatDoWithdrawV2Activity.this.report("help", "ButtonClick", null);

                // The configured explain URL takes priority. Only without it does the note box
                // fall back to showing moreNote as HTML in a dialog. It does nothing when neither
                // exists or when the info has not loaded yet.
                if(!Strings.isNullOrEmpty(AppServer.getConfig(ChatDoWithdrawV2Activity.this).explain_url)){
                    Intent intent = new Intent(ChatDoWithdrawV2Activity.this, WebviewActivityPlus.class);
                    intent.putExtra("url", AppServer.getConfig(ChatDoWithdrawV2Activity.this).explain_url);
                    startActivity(intent);
                }else if(moneyInfo != null && !Strings.isNullOrEmpty(moneyInfo.moreNote)){
                    MessageDialog.show(ChatDoWithdrawV2Activity.this, "提示", Html.fromHtml(moneyInfo.moreNote)).setMessageTextInfo(
                            new TextInfo().setGravity(Gravity.CENTER).setMaxLines(3)
                    );
                }
            }
        });
        this.confirmButton = findViewById(R.id.button);
        // Disabled until setSelectedItem finds an enabled option, so no withdrawal can start
        // before the options arrive.
        this.confirmButton.setEnabled(false);
        this.messageView = (TextView) findViewById(R.id.message);
        this.optionList = (RecyclerView) findViewById(R.id.input_box);
        // Starts with no data; loadWithdrawInfo later supplies the items through setNewData.
        this.adapter = new QuickAdapter(null);
        this.optionList.setLayoutManager(new GridLayoutManager(this, 2));
        this.optionList.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ChatDoWithdrawV2Activity.this.setSelectedItem(position);
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog appears only when the loaded info carries a reAskTitle.
                // Otherwise, including before any info has loaded, the withdrawal starts at once,
                // and startWithdraw's own guard then decides whether anything happens.
                if (ChatDoWithdrawV2Activity.this.moneyInfo == null || Strings.isNullOrEmpty(ChatDoWithdrawV2Activity.this.moneyInfo.reAskTitle)) {
                    ChatDoWithdrawV2Activity.this.startWithdraw();
                    return;
                }
                MessageDialog.show(ChatDoWithdrawV2Activity.this, "提醒", ChatDoWithdrawV2Activity.this.moneyInfo.reAskTitle, ChatDoWithdrawV2Activity.this.moneyInfo.reAskOk, ChatDoWithdrawV2Activity.this.moneyInfo.reAskCancel).setOnOkButtonClickListener((dialog, buttonView) -> {
                    ChatDoWithdrawV2Activity.this.report("onClose", "withdraw", null);
                    ChatDoWithdrawV2Activity.this.startWithdraw();
                    return false;
                }).setOnCancelButtonClickListener((dialog, buttonView) -> {
                    ChatDoWithdrawV2Activity.this.report("onCancel", "withdraw", null);
                    return false;
                }).setMessageTextInfo(new TextInfo().setBold(false).setGravity(Gravity.CENTER)).setButtonTextInfo(new TextInfo().setBold(false).setFontColor(Color.rgb(128, 128, 128))).setButtonPositiveTextInfo(new TextInfo().setBold(false).setFontColor(ChatDoWithdrawV2Activity.this.getResources().getColor(R.color.main_color)));
            }
        });
        loadWithdrawInfo();
    }

    private void loadWithdrawInfo() {
        // Success needs both a successful response and a non-null body. Any other response, or a
        // transport failure, only shows a toast, which leaves the list empty and the button
        // disabled.
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).geWithdrawInfoV2().enqueue(new ActivityCallback<ChatsServiceBackend.GetMoneyInfoRes>(this) {
            @Override
            public void handleResponse(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Response<ChatsServiceBackend.GetMoneyInfoRes> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ChatDoWithdrawV2Activity.this.moneyInfo = response.body();
                    if (!Strings.isNullOrEmpty(moneyInfo.moreNote)) {
                        // The help view is shown only when the info carries a moreNote.
                        findViewById(R.id.help).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.help).setVisibility(View.GONE);
                    }
                    ((TextView) ChatDoWithdrawV2Activity.this.findViewById(R.id.money)).setText(Strings.nullToEmpty(ChatDoWithdrawV2Activity.this.moneyInfo.money));
                    ((TextView) ChatDoWithdrawV2Activity.this.findViewById(R.id.note)).setText(Strings.nullToEmpty(ChatDoWithdrawV2Activity.this.moneyInfo.note));
                    ((TextView) ChatDoWithdrawV2Activity.this.findViewById(R.id.name)).setText(Strings.nullToEmpty(ChatDoWithdrawV2Activity.this.moneyInfo.name));
                    ChatDoWithdrawV2Activity.this.adapter.setNewData(ChatDoWithdrawV2Activity.this.moneyInfo.items);
                    // Preselects the first option. If the list is empty or null, selectedIndex
                    // still becomes 0, but no item is found, so the button stays disabled.
                    setSelectedItem(0);
                    return;
                }
                ToastUtils.show(ChatDoWithdrawV2Activity.this, "网络异常，请稍后再试");
            }

            @Override
            public void handleFailure(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Throwable throwable) {
                ToastUtils.show(ChatDoWithdrawV2Activity.this, "网络异常，请稍后再试");
            }
        });
    }

    private void startWithdraw() {
        // Nothing happens unless a valid option is selected. The button is disabled and the flag
        // is set before the task is queued, so further taps are ignored while the session fetch
        // runs.
        if (this.selectedIndex >= 0 && this.adapter.getItem(this.selectedIndex) != null) {
            this.confirmButton.setEnabled(false);
            this.withdrawInFlight = true;
            // The session fetch runs through MainHandler's executor. Its view updates are posted
            // back with runOnUiThread.
            MainHandler.getInstance().execute(new Runnable() {
                public void run() {
                    ChatDoWithdrawV2Activity.this.fetchSecuritySession();
                }
            });
        }
    }

    public final void setSelectedItem(int i) {
        // The index is stored even when it is out of range; the views update only when an item
        // exists there.
        this.selectedIndex = i;
        ChatsServiceBackend.WithdrawConfigItem withdrawConfigItem = this.adapter.getItemOrNull(i);
        if (withdrawConfigItem != null) {
            this.adapter.notifyDataSetChanged();
            // Both conditions must hold. For example, an option with enable=true still leaves the
            // button disabled while withdrawInFlight is set.
            this.confirmButton.setEnabled(withdrawConfigItem.enable && !this.withdrawInFlight);
            this.messageView.setText(Strings.nullToEmpty(withdrawConfigItem.note));
        }
    }

    /**
     * Runs inside the MainHandler task, which is why every view change here is wrapped in
     * runOnUiThread.
     */
    private void fetchSecuritySession() {
        final SecuritySession session = SecurityDevice.getInstance().getSession();
        // 10000 means the session was obtained
        if (10000 != session.code) {
            // Reports the failing code, then clears the flag and re-enables the button on the UI
            // thread so the user can retry.
            report("getSessionFailed", "SecurityDevice", ImmutableMap.of("code", Integer.toString(session.code)));
            runOnUiThread(() -> {
                withdrawInFlight = false;
                confirmButton.setEnabled(true);
            });
            return;
        }
        report("getSessionOk", "SecurityDevice", ImmutableMap.of("session", Strings.nullToEmpty(session.session)));
        // Skipped once the activity is finishing or destroyed. In that case the flag stays set,
        // because no further work runs for this screen.
        if (!isDestroyed() && !isFinishing()) {
            runOnUiThread(() -> {
                ChatDoWithdrawV2Activity.this.onSessionReady(session);
            });
        }
    }

    private void onSessionReady(SecuritySession session) {
        // Only the session's token string is passed on to the request.
        submitWithdraw(session.session);
    }

    private void submitWithdraw(String deviceToken) {
        // Reads whichever option is selected at the moment the session arrives.
        ChatsServiceBackend.WithdrawConfigItem withdrawConfigItem = this.adapter.getItemOrNull(this.selectedIndex);
        if (withdrawConfigItem != null) {
            ChatsServiceBackend.WithdrawReq postWithdrawReq = new ChatsServiceBackend.WithdrawReq();
            // The request carries only the option's rmb value as the amount, plus the device
            // token.
            postWithdrawReq.amount = withdrawConfigItem.rmb;
            postWithdrawReq.deviceToken = deviceToken;
            HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).withdrawV2(postWithdrawReq).enqueue(new ActivityCallback<ChatsServiceBackend.WithdrawRes>(this) {
                @Override
                public void handleResponse(Call<ChatsServiceBackend.WithdrawRes> call, Response<ChatsServiceBackend.WithdrawRes> response) {
                    // A failed response or an empty body resets the flag and the button, then
                    // shows the network-error toast.
                    if (response.body() == null || !response.isSuccessful()) {
                        ChatDoWithdrawV2Activity.this.withdrawInFlight = false;
                        ChatDoWithdrawV2Activity.this.confirmButton.setEnabled(true);
                        ToastUtils.show(ChatDoWithdrawV2Activity.this, "网络异常，请稍后再试");
                        return;
                    }
                    // An error value of 0 means success. The dialog's OK button finishes the
                    // activity, and the flag and button are left as they are.
                    if (response.body().error == 0) {
                        MessageDialog.show(ChatDoWithdrawV2Activity.this, "提现成功", response.body().message, "确定").setOnOkButtonClickListener((dialog, buttonView) -> {
                            ChatDoWithdrawV2Activity.this.finish();
                            return false;
                        }).setMessageTextInfo(new TextInfo().setBold(false).setGravity(Gravity.CENTER).setFontColor(ChatDoWithdrawV2Activity.this.getResources().getColor(R.color.main_color)));
                        return;
                    }
                    // Any non-zero error re-enables the button and shows the server's message in a
                    // failure dialog. nullToEmpty covers a missing message.
                    ChatDoWithdrawV2Activity.this.withdrawInFlight = false;
                    ChatDoWithdrawV2Activity.this.confirmButton.setEnabled(true);
                    MessageDialog.show(ChatDoWithdrawV2Activity.this, "提现失败", Strings.nullToEmpty(response.body().message), "确定").setOnOkButtonClickListener((dialog, buttonView) -> {
                        return false;
                    }).setMessageTextInfo(new TextInfo().setBold(false).setGravity(Gravity.CENTER).setFontColor(ChatDoWithdrawV2Activity.this.getResources().getColor(R.color.main_color)));
                }

                @Override
                public void handleFailure(Call<ChatsServiceBackend.WithdrawRes> call, Throwable throwable) {
                    // A transport failure resets the flag and the button in the same way as a
                    // failed response.
                    ChatDoWithdrawV2Activity.this.withdrawInFlight = false;
                    ChatDoWithdrawV2Activity.this.confirmButton.setEnabled(true);
                    ToastUtils.show(ChatDoWithdrawV2Activity.this, "网络异常，请稍后再试");
                }
            });
        }
    }

    /**
     * Limits the device initialization to the first resume of this activity instance, so returning
     * to the screen does not repeat it.
     */
    public boolean firstResume = true;
    @Override
    public void onResume() {
        super.onResume();
        if(firstResume){
            // Runs after onCreate has already issued loadWithdrawInfo. The session fetch happens
            // only later, after a confirm tap.
            Application.get().initAliDevice();
            firstResume = false;
        }

    }

}
