/*
 * Runs a withdrawal screen: it loads the user's balance and limits from the backend, checks the
 * typed amount against them on every edit, and submits a withdrawal carrying a device security
 * session. loadMoneyInfo fills moneyInfo, and updateWithdrawState reads moneyInfo, amountText and
 * withdrawInFlight to set the hint text and enable or disable the button. A click runs an optional
 * confirm dialog and then beginSecurityCheck, which snapshots the amount and fetches the session
 * on MainHandler's executor. fetchDeviceSession hands a good session back on the UI thread to
 * submitWithdraw. withdrawInFlight keeps the button disabled from the click until a failure clears
 * it or success closes the screen.
 */
package com.obbevel.mygold.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import java.math.RoundingMode;
import java.text.DecimalFormat;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;

import retrofit2.Call;
import retrofit2.Response;

import handler.MainHandler;
import com.kongzue.dialog.v3.MessageDialog;

public class ChatDoWithdrawActivity extends BaseActivity {
  /**
   * Only the first onResume initializes the device SDK and clears this, so later resumes skip the
   * call.
   */
  public boolean deviceInitPending = true;

  /**
   * Null until the info request succeeds; updateWithdrawState treats null as not withdrawable and
   * keeps the button disabled.
   */
  public ChatsServiceBackend.GetMoneyInfoRes moneyInfo;
  public View withdrawButton;

  @Override
  public void onResume() {
    super.onResume();
    if (deviceInitPending) {
      Application.get().initAliDevice();
      deviceInitPending = false;
    }
  }

  /**
   * Called once, at the end of onCreate, after withdrawButton and messageView are bound, because
   * refreshState in the response uses both. A failed or empty response leaves moneyInfo null, so
   * the button stays disabled and only a toast shows.
   */
  private void loadMoneyInfo() {
    HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).geWithdrawInfo()
        .enqueue(new ActivityCallback<ChatsServiceBackend.GetMoneyInfoRes>(this) {
          @Override
          public void handleResponse(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Response<ChatsServiceBackend.GetMoneyInfoRes> response) {
            if (response.isSuccessful() && response.body() != null) {
              moneyInfo = response.body();

              // The help icon shows only when there is extra note text for the note_box dialog.
              if (!Strings.isNullOrEmpty(moneyInfo.moreNote)) {
                findViewById(R.id.help).setVisibility(View.VISIBLE);
              }
              else {
                findViewById(R.id.help).setVisibility(View.GONE);
              }

              ((TextView) findViewById(R.id.money)).setText(Strings.nullToEmpty(moneyInfo.money));
              ((TextView) findViewById(R.id.note)).setText(Strings.nullToEmpty(moneyInfo.note));
              ((TextView) findViewById(R.id.name)).setText(Strings.nullToEmpty(moneyInfo.name));

              // Re-checks any amount typed before the info arrived, now against the real balance
              // and limits.
              refreshState(ChatDoWithdrawActivity.this);
            }
            else {
              ToastUtils.show(ChatDoWithdrawActivity.this, "网络异常，请稍后再试");
            }
          }

          @Override
          public void handleFailure(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Throwable t) {

            ToastUtils.show(ChatDoWithdrawActivity.this, "网络异常，请稍后再试");
          }
        });
  }

  /**
   * Runs on the UI thread and passes on only the session string, which becomes the request's
   * device token.
   */
  public final void onSessionReady(SecuritySession session) {
    submitWithdraw(session.session);
  }

  /**
   * Runs on the background executor. Only a session whose code is 10000 is used; any other code is
   * reported, and withdrawInFlight is cleared on the UI thread so the button can be enabled again.
   */
  public final void fetchDeviceSession() {
    SecuritySession securitySession = SecurityDevice.getInstance().getSession();
    if (10000 == securitySession.code) {
      report("getSessionOk", "SecurityDevice", ImmutableMap.of( "session", Strings.nullToEmpty(securitySession.session)));
      // If the screen is closing, nothing is posted and no withdrawal request is sent.
      if (!isDestroyed() && !isFinishing()) {
        runOnUiThread(() -> {
          onSessionReady(securitySession);
        });
      }
    } else {
      report("getSessionFailed", "SecurityDevice", ImmutableMap.of("code", Integer.toString(securitySession.code)));
      runOnUiThread(() -> {
        withdrawInFlight = false;
        updateWithdrawState();
      });
    }
  }

  /**
   * The button is disabled before the background work starts, so a second tap cannot start another
   * check; the flag keeps it disabled through later updateWithdrawState calls.
   */
  public final void beginSecurityCheck() {
    withdrawButton.setEnabled(false);
    withdrawInFlight = true;
    // Edits made while the session is fetched change amountText but not this snapshot.
    pendingAmount = amountText;
    // the device session is fetched off the UI thread
    MainHandler.getInstance().execute(() -> {
      fetchDeviceSession();
    });
  }

  public final void submitWithdraw(String session) {
    ChatsServiceBackend.WithdrawReq req = new ChatsServiceBackend.WithdrawReq();
    req.amount = pendingAmount;
    req.deviceToken = session;
    HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class).withdraw(req)
        .enqueue(new ActivityCallback<ChatsServiceBackend.BaseRes>(this) {
          @Override
          public void handleResponse(Call<ChatsServiceBackend.BaseRes> call, Response<ChatsServiceBackend.BaseRes> response) {
            // A missing body or a non-2xx status is handled like a network error.
            if (response.body() != null && response.isSuccessful()) {
              // An error of 0 is success: OK in the dialog closes the screen, and withdrawInFlight
              // stays set, so the button remains disabled until then.
              if (response.body().error == 0) {
                MessageDialog.show(ChatDoWithdrawActivity.this, "提现成功", response.body().message, "确定")
                    .setOnOkButtonClickListener((dialog, v) -> {
                      ChatDoWithdrawActivity.this.finish();
                      return false;
                    })
                    .setMessageTextInfo(new com.kongzue.dialog.util.TextInfo().setBold(false).setGravity(Gravity.CENTER).setFontColor(getResources().getColor(R.color.main_color)));
              }
              else {
                // Each failure path clears the flag and re-runs the check, so a still-valid amount
                // enables the button again.
                withdrawInFlight = false;
                updateWithdrawState();
                MessageDialog.show(ChatDoWithdrawActivity.this, "提现失败", Strings.nullToEmpty(response.body().message),"确定")
                  .setOnOkButtonClickListener((dialog, v) -> {return false;})
                  .setMessageTextInfo(new com.kongzue.dialog.util.TextInfo().setBold(false).setGravity(Gravity.CENTER).setFontColor(getResources().getColor(R.color.main_color)));
              }
            }
            else {
              withdrawInFlight = false;
              updateWithdrawState();
              ToastUtils.show(ChatDoWithdrawActivity.this, "网络异常，请稍后再试");
            }
          }

          @Override
          public void handleFailure(Call<ChatsServiceBackend.BaseRes> call, Throwable t) {
            withdrawInFlight = false;
            updateWithdrawState();
            ToastUtils.show(ChatDoWithdrawActivity.this, "网络异常，请稍后再试");
          }
        });
  }

  /**
   * Latest text of the amount field, already cut to two decimals by the watcher; null until the
   * first edit.
   */
  public String amountText;

  private boolean withdrawInFlight;

  private String pendingAmount;

  public TextView messageView;

  public static void refreshState(ChatDoWithdrawActivity activity) {
    activity.updateWithdrawState();
  }

  /**
   * Sets the hint in messageView and the button state from amountText and moneyInfo. Amounts are
   * compared as integers scaled by 10000, the same scale as the balance, min and max fields.
   */
  public final void updateWithdrawState() {
    // With no amount, no info yet, or withdrawal switched off in the response, the hint becomes
    // defaultMessage or empty, and the button is disabled.
    if (Strings.isNullOrEmpty(amountText) || moneyInfo == null || !moneyInfo.enableWithdraw) {
      messageView.setText("");
      if (moneyInfo != null) {
        messageView.setText(Strings.nullToEmpty(moneyInfo.defaultMessage));
      }

      withdrawButton.setEnabled(false);
      return;
    }

    int money = moneyInfo == null ? 0 : moneyInfo.amount;
    int max = moneyInfo == null ? 0 : moneyInfo.max;
    int min = moneyInfo == null ? 0 : moneyInfo.min;

    try {

      // Zero stops here as well as negative amounts.
      if (Float.valueOf(amountText) <= 0) {
        messageView.setText("输入金额不能是负数");

        withdrawButton.setEnabled(false);
        return;
      }

      // For example, "1.5" becomes 15000 and "0.07" becomes 700; rounding absorbs the small float
      // error in the product.
      int amount = Math.round(Float.valueOf(amountText) * 10000);

      if (amount > money) {
        messageView.setText("输入金额超过零钱余额");
        withdrawButton.setEnabled(false);
        return;
      }
      // A min of 0 means no lower limit. The limit is shown in the input's unit: a min of 12345
      // prints "1.23", since the format keeps at most two fraction digits.
      if (amount < min && min != 0) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        String p = decimalFormat.format(min / 10000d);//format 返回的是字符串

        messageView.setText("当前最小提现金额为" + p + "元");
        withdrawButton.setEnabled(false);
        return;
      }
      // Unlike min, max has no zero exemption, so a max of 0 rejects every positive amount.
      if (amount > max) {
        messageView.setText("输入金额超过最大提现金额");

        withdrawButton.setEnabled(false);
        return;
      }
    }
    catch (Exception e) {
      // Unparsable text such as "." or "-" returns here with the button disabled, and the message
      // keeps whatever the previous call set.
      withdrawButton.setEnabled(false);
      return;
    }
    // The amount passed every check, so the hint is cleared unless the cost in active points is
    // shown below.
    messageView.setText("");
    try {
      if (moneyInfo.decrActive) {
        // Rounded to nearest, like the amount above: "1.5" costs 1500 active points, and input is
        // already cut to two decimals.
        int active = Math.round(Float.valueOf(amountText) * 1000);
        messageView.setText("本次提现将消耗" + active + "活跃度");
      }
    }
    catch (Exception ignored) {
    }

    // Even a valid amount leaves the button disabled while a withdrawal is in flight.
    withdrawButton.setEnabled(!withdrawInFlight);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    fullScreenEnabled = true;
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_chat_withdraw);

    findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    findViewById(R.id.note_box).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        report("help", "ButtonClick", null);
        // The configured explain page comes first. The moreNote dialog is used only when no URL is
        // set, and with neither, the tap only reports the click.
        if (!Strings.isNullOrEmpty(AppServer.getConfig(ChatDoWithdrawActivity.this).explain_url)) {
          Intent intent = new Intent(ChatDoWithdrawActivity.this, WebviewActivityPlus.class);
          intent.putExtra("url", AppServer.getConfig(ChatDoWithdrawActivity.this).explain_url);
          startActivity(intent);
        }
        else if (moneyInfo != null && !Strings.isNullOrEmpty(moneyInfo.moreNote)) {
          // moreNote is rendered as HTML, and the dialog shows at most three lines of it.
          MessageDialog.show(ChatDoWithdrawActivity.this, "提示", Html.fromHtml(moneyInfo.moreNote)).setMessageTextInfo(new com.kongzue.dialog.util.TextInfo().setGravity(Gravity.CENTER).setMaxLines(3));
        }
      }
    });
    // Disabled from the start; only updateWithdrawState enables it, once moneyInfo and a valid
    // amount are present.
    withdrawButton = findViewById(R.id.button);
    withdrawButton.setEnabled(false);
    messageView = (TextView) findViewById(com.obbevel.fanyiyi.R.id.message);
    final EditText amountInput = ((EditText) findViewById(R.id.input));
    findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (moneyInfo != null) {
          DecimalFormat decimalFormat = new DecimalFormat();
          decimalFormat.setMaximumFractionDigits(2);
          decimalFormat.setRoundingMode(RoundingMode.DOWN);
          // The integer division by 100 drops everything below one cent first, and
          // RoundingMode.DOWN never rounds up, so the filled value never exceeds max or the
          // balance. For example, a max of 12345 fills "1.23".
          amountInput.setText(decimalFormat.format(Math.min(moneyInfo.max, moneyInfo.amount) / 100 / 100d));
        }
      }
    });

    // Replacing the text inside afterTextChanged calls this watcher again with the trimmed text.
    // That text needs no more trimming, so amountText ends up set from the final text.
    amountInput.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        String temp = editable.toString();
        if (!Strings.isNullOrEmpty(temp)) {

          // keep at most two decimal places
          String[] arrays = temp.split("\\.");
          try {
            // For example, "12.345" becomes "12.34" and ".129" becomes ".12"; extra digits are
            // cut, not rounded.
            if (arrays.length > 1 && arrays[1].length() > 2) {
              temp = arrays[0] + "." + arrays[1].substring(0, 2);
              editable.replace(0, editable.length(), temp);
            }
          }
          catch (Exception e) {
            // Any failure while trimming empties the field.
            editable.replace(0, editable.length(), "");
          }
        }
        // amountText is updated on every edit, and submitWithdraw sends the text as it was at
        // click time, unscaled.
        amountText = editable.toString();
        refreshState(ChatDoWithdrawActivity.this);
      }
    });
    withdrawButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // When the server sends a reAskTitle, the withdrawal starts only from the confirm dialog's
        // OK button; cancel just reports the choice.
        if (moneyInfo != null && !Strings.isNullOrEmpty(moneyInfo.reAskTitle)) {
          MessageDialog.show(ChatDoWithdrawActivity.this, "提醒", moneyInfo.reAskTitle, moneyInfo.reAskOk, moneyInfo.reAskCancel)
              .setOnOkButtonClickListener((dialog, view1) -> {
                report("onClose", "withdraw", null);
                startWithdraw(ChatDoWithdrawActivity.this);
                return false;
              }).setOnCancelButtonClickListener((dialog, v) -> {
            report("onCancel", "withdraw", null);
            return false;
          }).setMessageTextInfo(new com.kongzue.dialog.util.TextInfo().setBold(false).setGravity(Gravity.CENTER))
              .setButtonTextInfo(new com.kongzue.dialog.util.TextInfo().setBold(false).setFontColor(Color.rgb(128, 128, 128)))
              .setButtonPositiveTextInfo(new com.kongzue.dialog.util.TextInfo().setBold(false).setFontColor(getResources().getColor(R.color.main_color)));
        }
        else {
          startWithdraw(ChatDoWithdrawActivity.this);
        }
      }
    });
    loadMoneyInfo();
  }

  public static void startWithdraw(ChatDoWithdrawActivity activity) {
    activity.beginSecurityCheck();
  }

}
