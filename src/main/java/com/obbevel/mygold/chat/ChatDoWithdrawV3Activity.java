/*
 * Shows a withdrawal screen that loads withdrawal info from the backend, fills the header texts
 * and a list of amount options with a footer, and submits a withdrawal when an option's button is
 * tapped. A tap runs handleOptionClick, then requestSecuritySession, which fetches a device
 * security session off the UI thread through MainHandler, reports the outcome, and hops back to
 * the UI thread to call submitWithdraw with the session string as the device token. After a
 * successful response with a body, the info is reloaded and a dialog shows either success or an
 * explanation that may link to a help page. The adapter and footer are created in onCreate before
 * loadWithdrawInfo is called, because its response handler uses both.
 */
package com.obbevel.mygold.chat;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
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
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.ViewUtils;
import com.tencent.mmkv.MMKV;

import java.util.List;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;

import retrofit2.Call;
import retrofit2.Response;

import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import handler.MainHandler;

public class ChatDoWithdrawV3Activity extends BaseActivity {
    /**
     * Limits the pointing-finger animation to one enabled row for the life of this activity:
     * convert sets it to true and nothing resets it.
     */
    public boolean fingerShown = false;
    public int selectedPosition = -1;

    public TextView message;
    public RecyclerView inputBox;

    /**
     * Stays null until the first good info response, so submitWithdraw with a null item and the
     * note_box click both return early before then.
     */
    public ChatsServiceBackend.GetMoneyInfoRes moneyInfo;
    public QuickAdapter adapter;

    /**
     * Inflated in onCreate and read back through getFooterView when info arrives, so the footer
     * text can be updated after the list is built.
     */
    public View footerView;

    /**
     * Requests the withdrawal info with an empty argument. A failure or an empty response only
     * shows a toast and leaves the data already on screen unchanged.
     */
    private void loadWithdrawInfo() {
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).geWithdrawInfoV3("").enqueue(new ActivityCallback<ChatsServiceBackend.GetMoneyInfoRes>(this) {
            @Override
            public void handleFailure(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Throwable t) {
                ToastUtils.show(ChatDoWithdrawV3Activity.this, "网络异常，请稍后再试");
            }

            @Override
            public void handleResponse(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Response<ChatsServiceBackend.GetMoneyInfoRes> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.show(ChatDoWithdrawV3Activity.this, "网络异常，请稍后再试");
                    return;
                }
                moneyInfo = response.body();
                // The help view appears only when moreNote has text, which matches the note_box
                // fallback dialog that needs the same field.
                if (!Strings.isNullOrEmpty(moneyInfo.moreNote)) {
                    findViewById(R.id.help).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.help).setVisibility(View.GONE);
                }

                // An empty button field keeps whatever label the view already has.
                if (!Strings.isNullOrEmpty(moneyInfo.button)) {
                    ((TextView) findViewById(R.id.button)).setText(moneyInfo.button);
                }

                // The footer text is replaced only when moreNote2 is non-empty, so an empty value
                // leaves the earlier text in place.
                TextView tv2 = getFooterView(ChatDoWithdrawV3Activity.this).findViewById(com.obbevel.fanyiyi.R.id.text);
                if (!Strings.isNullOrEmpty(moneyInfo.moreNote2)) {
                    tv2.setText(Html.fromHtml(moneyInfo.moreNote2));
                }

                ((TextView) findViewById(R.id.money)).setText(Strings.nullToEmpty(moneyInfo.money));
                ((TextView) findViewById(R.id.note)).setText(Strings.nullToEmpty(moneyInfo.note));

                // Replaces all option rows, which makes convert run again for every row.
                adapter.setNewData(moneyInfo.items);
            }
        });
    }

    /**
     * Runs on the UI thread and passes only the session string on as the device token.
     */
    public final void onSessionReady(ChatsServiceBackend.WithdrawConfigItem clicked_item, SecuritySession session) {
        this.submitWithdraw(clicked_item, session.session);
    }

    /**
     * Runs on MainHandler's executor. Any code other than 10000 is reported and the withdrawal
     * stops there, without a toast or dialog.
     */
    public final void fetchSecuritySession(final ChatsServiceBackend.WithdrawConfigItem clicked_item) {
        SecuritySession securitySession = SecurityDevice.getInstance().getSession();
        if (10000 != securitySession.code) {
            report("getSessionFailed", "SecurityDevice", ImmutableMap.of("code", Integer.toString(securitySession.code)));
            return;
        }
        report("getSessionOk", "SecurityDevice", ImmutableMap.of("session", Strings.nullToEmpty(securitySession.session)));
        // Nothing is posted once the activity is finishing or destroyed, so the request is never
        // sent from a dead screen.
        if (!isDestroyed() && !isFinishing()) {

            runOnUiThread(() -> onSessionReady(clicked_item, securitySession));
        }
    }

    public final void requestSecuritySession(final ChatsServiceBackend.WithdrawConfigItem clicked_item) {
        // Fetching the security session blocks, so it runs off the UI thread
        MainHandler.getInstance().execute(() -> fetchSecuritySession(clicked_item));
    }

    /**
     * With a null item, moneyInfo.amount is sent as a string: an amount of 12 becomes "12", and no
     * privilege is set. With an item, its rmb and privilege values are sent.
     */
    public final void submitWithdraw(ChatsServiceBackend.WithdrawConfigItem item, String deviceToken) {
        ChatsServiceBackend.WithdrawReq withdrawReq = new ChatsServiceBackend.WithdrawReq();
        withdrawReq.deviceToken = deviceToken;
        if (item == null) {
            if (this.moneyInfo == null)
                return;
            withdrawReq.amount = "" + this.moneyInfo.amount;
        } else {
            withdrawReq.amount = item.rmb;
            withdrawReq.privilege = item.privilege;
        }
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).withdrawV2(withdrawReq).enqueue(new ActivityCallback<ChatsServiceBackend.WithdrawRes>(this) {
            @Override
            public void handleFailure(Call<ChatsServiceBackend.WithdrawRes> call, Throwable t) {
                ToastUtils.show(ChatDoWithdrawV3Activity.this, "网络异常，请稍后再试");
            }

            @Override
            public void handleResponse(Call<ChatsServiceBackend.WithdrawRes> call, Response<ChatsServiceBackend.WithdrawRes> response) {
                if (response.body() == null || !response.isSuccessful()) {
                    ToastUtils.show(ChatDoWithdrawV3Activity.this, "网络异常，请稍后再试");
                    return;
                }
                // The info is reloaded before either dialog is shown, so the screen is refreshed
                // whatever the error value is.
                reloadInfo(ChatDoWithdrawV3Activity.this);

                // An error of 0 means success, which gets a plain centered message. Any other
                // value falls through to the explanation dialog.
                if (response.body().error == 0) {
                    MessageDialog.show(ChatDoWithdrawV3Activity.this, "提现成功", response.body().message, "知道了").setOnOkButtonClickListener((dialog, view) -> ignoreClick(dialog, view)).setMessageTextInfo(new TextInfo().setBold(false).setGravity(Gravity.CENTER).setFontColor(getResources().getColor(R.color.main_color)));
                    return;
                }
                ChatsServiceBackend.WithdrawRes res = response.body();
                // The message is rendered as HTML, and a null message becomes empty text. The
                // button label falls back to "知道了" when the response gives none.
                CharSequence c2 = "";
                if (res != null)
                    c2 = Html.fromHtml(Strings.nullToEmpty(res.message));
                String s = "知道了";
                if (res != null && !TextUtils.isEmpty(res.button))
                    s = res.button;

                MessageDialog.show(ChatDoWithdrawV3Activity.this, "提现说明", c2, s).setOnOkButtonClickListener((dialog, view) -> onHelpClick(res, dialog, view)).setMessageTextInfo(new TextInfo().setBold(false).setGravity(Gravity.CENTER).setFontColor(getResources().getColor(R.color.textNormal)));
            }

            // Ok handler for the success dialog that does nothing except return false.
            private static boolean ignoreClick(com.kongzue.dialog.util.BaseDialog dialog, View view) {
                return false;
            }

            // Opens the web view titled "帮助与反馈" only when the response carries a non-empty url.
            // Otherwise the Ok button just returns false.
            public final boolean onHelpClick(ChatsServiceBackend.WithdrawRes res, com.kongzue.dialog.util.BaseDialog dialog, View view) {
                if (res != null && !TextUtils.isEmpty(res.url)) {
                    Intent intent = new Intent(ChatDoWithdrawV3Activity.this, WebviewActivityPlus.class);
                    intent.putExtra("url", res.url);
                    intent.putExtra("title", "帮助与反馈");
                    ChatDoWithdrawV3Activity.this.startActivity(intent);
                }
                return false;
            }
        });
    }

    /**
     * Gives the anonymous callback the footer of the given page.
     */
    public static View getFooterView(ChatDoWithdrawV3Activity page) {
        return page.footerView;
    }

    public static void reloadInfo(ChatDoWithdrawV3Activity page) {
        page.loadWithdrawInfo();
    }

    /**
     * Starts the session-then-submit chain for the tapped option.
     */
    public static void handleOptionClick(ChatDoWithdrawV3Activity parent, ChatsServiceBackend.WithdrawConfigItem clicked_item) {
        parent.requestSecuritySession(clicked_item);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base activity is
        // created.
        fullScreenEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_withdraw_v3);
        ViewUtils.fitStatusBar(findViewById(R.id.header));

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A non-empty explain_url in the app config takes priority. Only without it is moreNote
        // shown in a centered dialog of at most three lines, and nothing happens before info has
        // loaded.
        findViewById(R.id.note_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("help", "ButtonClick", null);

                if (!Strings.isNullOrEmpty(AppServer.getConfig(ChatDoWithdrawV3Activity.this).explain_url)) {
                    Intent intent = new Intent(ChatDoWithdrawV3Activity.this, WebviewActivityPlus.class);
                    intent.putExtra("url", AppServer.getConfig(ChatDoWithdrawV3Activity.this).explain_url);
                    startActivity(intent);
                } else {
                    if (moneyInfo == null)
                        return;
                    if (!Strings.isNullOrEmpty(moneyInfo.moreNote)) {
                        MessageDialog
                                .show(ChatDoWithdrawV3Activity.this, "提示", Html.fromHtml(moneyInfo.moreNote))
                                .setMessageTextInfo(new TextInfo().setGravity(Gravity.CENTER).setMaxLines(3));
                    }
                }
            }
        });

        {
            View bottom = findViewById(com.obbevel.fanyiyi.R.id.bottom);
            // Opens ChatDoWithdrawActivity. The entry is hidden whenever the config sets
            // hide_withdraw.
            bottom.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    startActivity(new Intent(ChatDoWithdrawV3Activity.this, ChatDoWithdrawActivity.class));
                }
            });

            if (AppServer.getConfig(this).hide_withdraw) {
                bottom.setVisibility(View.GONE);
            } else {
                bottom.setVisibility(View.VISIBLE);
            }
        }


        message = findViewById(com.obbevel.fanyiyi.R.id.message);
        inputBox = findViewById(R.id.input_box);
        // Starts with no data. Rows appear only after loadWithdrawInfo calls setNewData.
        adapter = new QuickAdapter(null);
        inputBox.setLayoutManager(new LinearLayoutManager(this));
        inputBox.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });


        // Inflated against inputBox without attaching, so it gets RecyclerView layout params while
        // the adapter adds it as a footer.
        footerView = LayoutInflater.from(this).inflate(R.layout.list_item_withdraw_v3_bottom, inputBox, false);
        adapter.addFooterView(footerView);

        loadWithdrawInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Makes initAliDevice run only on the first onResume of this instance, not on every return to
     * the screen.
     */
    public boolean deviceInitPending = true;

    @Override
    public void onResume() {
        super.onResume();
        if (deviceInitPending) {
            Application.get().initAliDevice();
            deviceInitPending = false;
        }
    }

    /**
     * Binds each WithdrawConfigItem to a timeline-style row. As an inner class, it reads
     * fingerShown and the activity's resources, and routes taps back through handleOptionClick.
     */
    public final class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.WithdrawConfigItem, BaseViewHolder> {
        public QuickAdapter(List<ChatsServiceBackend.WithdrawConfigItem> opts) {
            super(R.layout.item_money_withdraw_option_v3, opts);
        }


        @Override
        public void convert(BaseViewHolder holder, ChatsServiceBackend.WithdrawConfigItem d) {
            holder.setText(R.id.tv_withdraw_option_money, Html.fromHtml(d.rmbText));
            holder.setText(R.id.tv_withdraw_option_desc, Html.fromHtml(d.title));
            TextView button = holder.getViewOrNull(R.id.button);
            button.setEnabled(d.enable);

            LottieAnimationView fingerView = holder.getViewOrNull(R.id.withdraw_finger);
            // The finger plays on the first enabled row bound, and only while the multi-process
            // MMKV flag withdrawFinger2 is unset. Recycled rows that fall into the else branch
            // have any leftover animation stopped.
            if (d.enable && !fingerShown && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("withdrawFinger2", false)) {
                fingerShown = true;
                fingerView.setVisibility(View.VISIBLE);
                fingerView.playAnimation();
            } else {
                if (fingerView.getVisibility() == View.VISIBLE) {
                    fingerView.cancelAnimation();
                    fingerView.setVisibility(View.GONE);
                }
            }

            if (d.enable) {
                button.setTypeface(null, Typeface.BOLD);
            } else {
                button.setTypeface(null, Typeface.NORMAL);
            }

            button.setText(d.flagText);
            button.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // The flag is stored before the withdrawal starts, so the finger does not come
                    // back even if the request later fails.
                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("withdrawFinger2", true).commit();
                    if (fingerView.getVisibility() == View.VISIBLE) {
                        fingerView.setVisibility(View.GONE);
                        fingerView.cancelAnimation();
                    }
                    handleOptionClick(ChatDoWithdrawV3Activity.this, d);
                }
            });

            // The first row hides its top connector. The last option row sits at itemCount - 2
            // because the footer counts as an item: with 4 options plus the footer, the count is 5
            // and the last option is at position 3.
            if (holder.getPosition() == 0) {
                holder.setVisible(R.id.line_top, false);
            } else {
                holder.setVisible(R.id.line_top, true);
            }
            if (holder.getPosition() == holder.getBindingAdapter().getItemCount() - 2) {
                holder.setVisible(R.id.line_bottom, false);
            } else {
                holder.setVisible(R.id.line_bottom, true);
            }

            // Rows with flag 2 or higher get the light icon and the action button. Flag 2 uses a
            // light bottom line and flag 3 a grey one. Higher values set no bottom color here, so
            // a recycled row keeps its earlier one.
            if (d.flag >= 2) {
                holder.setImageDrawable(com.obbevel.fanyiyi.R.id.icon, getResources().getDrawable(R.drawable.progressbar_bg_light));
                holder.setBackgroundColor(R.id.line_top, getResources().getColor(R.color.color_withdraw_v3_line_light));
                if (d.flag == 2) {
                    holder.setBackgroundColor(R.id.line_bottom, getResources().getColor(R.color.color_withdraw_v3_line_light));
                } else if (d.flag == 3) {
                    holder.setBackgroundColor(R.id.line_bottom, getResources().getColor(R.color.color_withdraw_v3_line_grey));
                }
                holder.setVisible(R.id.button, true);
                holder.setVisible(R.id.progress_box, false);
                holder.setVisible(R.id.tipbox, false);
                holder.setVisible(R.id.button_disable, false);
            } else {
                holder.setVisible(R.id.button, false);

                holder.setImageDrawable(com.obbevel.fanyiyi.R.id.icon, getResources().getDrawable(R.drawable.progressbar_bg_grey));
                holder.setBackgroundColor(R.id.line_top, getResources().getColor(R.color.color_withdraw_v3_line_grey));
                holder.setBackgroundColor(R.id.line_bottom, getResources().getColor(R.color.color_withdraw_v3_line_grey));

                // Flag 1 shows the progress bar filled to d.progress together with the tip. Lower
                // values show the disabled button instead.
                if (d.flag == 1) {
                    holder.setVisible(R.id.button_disable, false);
                    holder.setVisible(R.id.tipbox, true);
                    holder.setVisible(R.id.progress_box, true);

                    ProgressBar progress = holder.findView(R.id.progress);
                    progress.setProgress(d.progress);
                } else {
                    holder.setVisible(R.id.button_disable, true);
                    holder.setVisible(R.id.progress_box, false);
                    holder.setVisible(R.id.tipbox, false);
                }
                holder.setText(R.id.tip, d.flagText);
                // An empty flagText hides the tip box even on a flag 1 row.
                if (Strings.isNullOrEmpty(d.flagText)) {
                    holder.setVisible(R.id.tipbox, false);
                }
            }
        }
    }
}
