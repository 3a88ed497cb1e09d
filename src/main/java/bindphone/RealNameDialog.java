/*
 * Shows a dialog that cannot be cancelled and that collects a phone number, SMS code, name and ID
 * number, then submits them for real-name verification. The constructor builds and shows the
 * dialog. onBind wires the views and requests the info model, whose response fills the title,
 * description and policy link through updateViews. Tapping get-code stores the phone and start
 * time in MMKV, starts a 60-second countdown and asks the server for a code. Text watchers enable
 * the bind button only when the phone is valid and the other three fields are non-empty; a status
 * 0 reply opens a success dialog whose button runs the callback and closes both dialogs.
 */
package bindphone;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.my.BindPhoneModel;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.DialogDismissListener;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.KeyboardUtils;
import com.obbevel.mygold.utils.PhoneNumberValidator;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.view.baseView.ShapeTextView;
import com.obbevel.mygold.withdraw.GongmaoInfoModel;
import com.tencent.mmkv.MMKV;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import apis.GongmaoInfoApi;

import span.SpanBuilder;

import retrofit2.Call;
import retrofit2.Response;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnShowListener;

import com.kongzue.dialog.v3.CustomDialog;

public class RealNameDialog implements CustomDialog.OnBindView, View.OnClickListener, OnDismissListener, DialogDismissListener{

  /**
   * Starts out unclickable in onBind; only refreshBindState turns clicks on.
   */
  public ShapeTextView bindButton;
  private AppCompatActivity activity;
  private CustomDialog dialog;
  private TextView titleView;
  private TextView descView;
  private ShapeTextView getCodeButton;
  private EditText phoneInput;
  private EditText codeInput;
  private TextView errorTips;
  private EditText nameInput;
  private EditText idCardInput;
  /**
   * Set from ElapsedTimer each time the dialog is shown and passed with every reported event, so
   * events from one showing share a value.
   */
  protected long sessionId;
  /**
   * Holds the current countdown subscription; startCountdown replaces it and onDismiss releases
   * it.
   */
  private Disposable countdownDisposable;
  /**
   * Stays null until loadGongmaoInfo gets a successful body; updateViews returns early while it is
   * null, and submitRealName reads templateId from it.
   */
  private GongmaoInfoModel gongmaoInfo;
  private TextView policyView;
  private CompositeDisposable compositeDisposable;
  /**
   * Optional; when null, the success button only closes the dialogs.
   */
  private SuccessCallback callback;

  public interface SuccessCallback {

    void success();
  }

  /**
   * Runs after the info response arrives. It fills the title and description as HTML, restores any
   * countdown saved within the last minute, and builds the clickable policy line.
   */
  private void updateViews() {
    if (gongmaoInfo == null) {
      return;
    }
    if (titleView != null && !TextUtils.isEmpty(gongmaoInfo.title)) {
      titleView.setText(Html.fromHtml(gongmaoInfo.title));
    }
    if (!TextUtils.isEmpty(gongmaoInfo.desc)) {
      descView.setText(Html.fromHtml(gongmaoInfo.desc.trim()));
    }

    // Restore a countdown that was still running when the dialog was last closed
    BindPhoneModel bindPhoneModel = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,
        null).decodeParcelable(
        "key_bind_phone_gongmao", BindPhoneModel.class, null);
    // A lastStartTime of 0 or less means no code request was recorded, so there is nothing to
    // restore.
    if (bindPhoneModel != null && bindPhoneModel.lastStartTime > 0) {
      // Remaining wait is start + 60000 ms − now; for example, a request made 20 s ago gives 40000
      // and restores a 40-second countdown, while zero or a negative value restores nothing.
      long time1 = bindPhoneModel.lastStartTime + DateUtils.MINUTE_IN_MILLIS * 1 - System.currentTimeMillis();
      Log.i("dbg", "onBind: time1 = " + time1);
      if (time1 > 0) {
        // Setting this text fires the phone watcher, which hides the error tip and refreshes the
        // bind state when the number is valid.
        phoneInput.setText(bindPhoneModel.phoneString);
        // Integer division drops partial seconds, so 40999 ms becomes 40.
        startCountdown((int) (time1 / 1000));
      }
    }
    // Grey prefix followed by the template name in brackets in a darker colour; only the span on
    // the name opens the contract.
    SpanBuilder policyText = SpanBuilder.create()
        .append("继续表示同意")
        .color(R.color.color_999999)
        .append(String.format("「%s」", gongmaoInfo.templateName))
        .color(R.color.color_181818)
        .setClickSpan(policyView, new ClickableSpan() {
          @Override
          public void onClick(@NonNull View widget) {
            report("click_gongmao_policy_btn",null);
            // Opens the contract address in the web view activity, using the template name as the
            // page title.
            Intent intent = new Intent(widget.getContext(), WebviewActivityPlus.class);
            intent.putExtra("url", gongmaoInfo.contractAddr);
            intent.putExtra("title", gongmaoInfo.templateName);
            widget.getContext().startActivity(intent);
          }

          @Override
          public void updateDrawState(@NonNull TextPaint ds) {
            // Clickable spans draw underlined by default; this keeps the link text plain.
            ds.setUnderlineText(false);
          }
        })
        .build();
    policyView.setText(policyText);
  }

  /**
   * Building also shows the dialog right away, so a caller only needs setCallback afterwards,
   * before the user reaches the success button.
   */
  public RealNameDialog(AppCompatActivity activity) {
    this.activity = activity;
    // With cancelable off, only the back listener, the close icon, the success button or a failed
    // info load can dismiss the dialog.
    dialog = CustomDialog.build(activity, R.layout.dialog_gongmao_real_name, this)
        .setCancelable(false)
        .setFullScreen(false);
    dialog.setOnShowListener(new OnShowListener() {
      @Override
      public void onShow(BaseDialog baseDialog) {
        sessionId = ElapsedTimer.getElapsed();
        report("showing",null);
      }
    });
    dialog.setOnBackClickListener(new OnBackClickListener() {
      @Override
      public boolean onBackClick() {
        report("onBackClick",null);
        if (dialog != null) {
          dialog.doDismiss();
        }
        // Returning true consumes the back press after the dialog has been dismissed here.
        return true;
      }
    });

    dialog.show();
    report("doShow",null);
    dialog.setOnDismissListener(this);
  }

  /**
   * Sends the event with empty first two arguments, the session id and the current elapsed time,
   * tagged with this dialog's name.
   */
  private void report(String event, Map<String,String> extra) {
    Reporter.report("", "", sessionId, ElapsedTimer.getElapsed(),
        event, "RealNameDialog",extra);
  }

  /**
   * Removes any earlier countdown first, so two subscriptions never update the button at once.
   */
  private void startCountdown(int countDownTime) {
    Log.i("dbg", "startCountdown: countDownTime = " + countDownTime);
    removeDispose(countdownDisposable);
    // intervalRange(1, n+1, 0, 1 s) emits 1..n+1, which the map turns into n..0; with n = 60 it
    // shows 60 at once and reaches 0 after 60 s, and that final tick re-enables the button.
    countdownDisposable = Flowable
        .intervalRange(1, countDownTime + 1, 0, 1, TimeUnit.SECONDS)
        .map(countdown -> countDownTime + 1 - countdown)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            countdown -> onCountdownTick(countdown));
    addDispose(countdownDisposable);
  }

  @Override
  public void onBind(CustomDialog dialog, View v) {
    titleView = v.findViewById(R.id.tv_dialog_title);
    descView = v.findViewById(R.id.tv_desc);

    errorTips = (TextView) v.findViewById(R.id.tv_error_tips);
    phoneInput = (EditText) v.findViewById(R.id.et_input_phone);
    codeInput = v.findViewById(R.id.et_verification_code);
    nameInput = v.findViewById(R.id.et_input_name);
    idCardInput = v.findViewById(R.id.et_input_id_card);

    getCodeButton = v.findViewById(R.id.tv_get_code);
    getCodeButton.setOnClickListener(this);
    bindButton = v.findViewById(R.id.tv_bind);
    bindButton.setOnClickListener(this);
    // Unclickable until refreshBindState sees valid input.
    bindButton.setClickable(false);
    // The request is asynchronous, so updateViews, which uses policyView, runs after the
    // assignments below have finished.
    loadGongmaoInfo();
    v.findViewById(R.id.img_close).setOnClickListener(this);
    policyView = v.findViewById(R.id.tv_policy);
    phoneInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit to the phone hides the error tip left by an earlier failure.
        errorTips.setVisibility(View.GONE);
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Refreshes only when the new text is a valid phone number.
        if (PhoneNumberValidator.isValidPhone(s.toString())) {
          refreshBindState();
        }
      }
    });
    codeInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The code, name and ID card fields refresh the bind state on every change.
        refreshBindState();
      }
    });

    nameInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        refreshBindState();
      }
    });

    idCardInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        refreshBindState();
      }
    });

    phoneInput.setVisibility(View.VISIBLE);
    codeInput.setVisibility(View.VISIBLE);
    getCodeButton.setVisibility(View.VISIBLE);
  }

  @Override
  public CompositeDisposable getCompositeDisposable() {
    // Created lazily on first request and reused after that.
    if (compositeDisposable == null) {
      compositeDisposable = new CompositeDisposable();
    }
    return compositeDisposable;
  }

  @Override
  public void onClick(View v) {
    // Read before the switch, although only the get-code branch uses it.
    String phoneString = phoneInput.getText().toString();
    switch (v.getId()) {
      case R.id.tv_get_code:
        report("clickGetCode",null);
        if (PhoneNumberValidator.isValidPhone(phoneString)) {
          // Saving the phone and start time lets updateViews resume the countdown if the dialog is
          // opened again within the minute.
          BindPhoneModel bindPhoneModel = new BindPhoneModel();
          bindPhoneModel.phoneString = phoneString;
          bindPhoneModel.lastStartTime = System.currentTimeMillis();
          MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,
              null).encode(
              "key_bind_phone_gongmao", bindPhoneModel);
          // 60 seconds, the same one-minute window that updateViews uses when restoring.
          int countDownTime = 1 * 60;
          // The countdown starts before the request and runs whether or not sending succeeds.
          startCountdown(countDownTime);
          sendVerificationCode(phoneString);
        } else {
          errorTips.setText("手机号填写错误，请检查");
          errorTips.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.tv_bind:
        // Hides the soft keyboard so the error tip and success dialog are not covered.
        KeyboardUtils.hideKeyboard(bindButton);
        submitRealName();
        report("clickRealName",null);
        break;
      case R.id.img_close:
        report("clickClose",null);
        // Dismisses only while the dialog is still showing.
        if (dialog != null && dialog.isShow) {
          dialog.doDismiss();
        }
        break;
    }
  }

  @Override
  public void onDismiss() {
    report("onDismiss",null);
    // Stops ticks from updating views after close; the MMKV record stays and can resume the
    // countdown next time.
    removeDispose(countdownDisposable);
  }

  /**
   * Uses the same check as the watchers: a valid phone plus non-empty code, name and ID card gives
   * the full colour and makes the button clickable; anything else gives the other colour and no
   * clicks.
   */
  private void refreshBindState() {
    String phone = phoneInput.getText().toString();
    boolean isPhoneValid = PhoneNumberValidator.isValidPhone(phone);
    String code = codeInput.getText().toString();
    String name = nameInput.getText().toString();
    String idCard = idCardInput.getText().toString();
    if (isPhoneValid && code.length() > 0 && name.length() > 0 && idCard.length() > 0) {
      bindButton.getHelper()
          .setBackgroundColor(activity.getResources().getColor(R.color.color_FF4C01))
          .apply();
      bindButton.setClickable(true);
    } else {
      bindButton.getHelper()
          .setBackgroundColor(activity.getResources().getColor(R.color.color_FF4C01_30))
          .apply();
      bindButton.setClickable(false);
    }
  }

  /**
   * Hides any old error, then shows a toast for each outcome: success, the server's message when
   * success is false, or a generic network error.
   */
  public void sendVerificationCode(String phone) {
    errorTips.setVisibility(View.GONE);
    HttpClientFactory.getRetrofit().create(UsersServiceBackend.class)
        .sendGongmaoCode(phone)
        .enqueue(
            new ActivityCallback<UsersServiceBackend.BindMobileResponse>(activity) {
              @Override
              public void handleFailure(
                  Call<UsersServiceBackend.BindMobileResponse> call, Throwable t) {
                ToastUtils.show(activity, "网络异常, 请稍后再试");
              }

              @Override
              public void handleResponse(
                  Call<UsersServiceBackend.BindMobileResponse> call,
                  Response<UsersServiceBackend.BindMobileResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                  if (response.body().success) {
                    ToastUtils.show(activity, "获取验证码成功，请查看手机短信");
                  } else {
                    ToastUtils.show(activity, response.body().message);
                  }
                } else {
                  ToastUtils.show(activity, "网络异常, 请稍后再试");
                }
              }
            });
  }

  /**
   * The success callback fires only from this button. It runs after doDismiss() on the success dialog and
   * before doDismiss() on this one.
   */
  private void bindSureListener(CustomDialog dialog, View view) {
    // Looks up the confirm button inside the success layout passed in by showRealNameSuccess.
    TextView sureTv = view.findViewById(R.id.tv_sure);
    sureTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.doDismiss();
        if (callback != null) {
          callback.success();
        }
        // The qualified name is needed because the parameter named dialog hides the field.
        RealNameDialog.this.dialog.doDismiss();
      }
    });
  }

  /**
   * A non-zero value greys the get-code button, disables it and shows the seconds left; 0 restores
   * the normal colour, the white text and the original label, and makes it clickable again.
   */
  private void onCountdownTick(Long countDown) throws Exception {
    if (countDown != 0) {
      getCodeButton.getHelper()
          .setBackgroundColor(activity.getResources().getColor(R.color.color_DDDDDD))
          .apply();
      getCodeButton.setClickable(false);
      getCodeButton.setText(String.format("%d秒后重试", countDown));
      getCodeButton.setTextColor(activity.getResources().getColor(R.color.color_C6C6C6));
    } else {
      getCodeButton.getHelper()
          .setBackgroundColor(activity.getResources().getColor(R.color.color_FF4C01))
          .apply();
      getCodeButton.setClickable(true);
      getCodeButton.setText("获取验证码");
      getCodeButton.setTextColor(activity.getResources().getColor(com.obbevel.fanyiyi.R.color.white));
    }
  }

  /**
   * A failed call or an unsuccessful or empty response closes the dialog, because the title,
   * description and templateId all come from this model.
   */
  private void loadGongmaoInfo() {
    HttpClientFactory.getRetrofit()
        .create(GongmaoInfoApi.class)
        .getGongmaoInfo()
        .enqueue(new ActivityCallback<GongmaoInfoModel>(activity) {
          @Override
          public void handleFailure(Call<GongmaoInfoModel> call, Throwable t) {
            if (dialog != null) {
              dialog.doDismiss();
            }
          }

          @Override
          public void handleResponse(Call<GongmaoInfoModel> call, Response<GongmaoInfoModel> response) {
            if (response.isSuccessful() && response.body() != null) {
              // Stored before updateViews because updateViews and submitRealName read it.
              gongmaoInfo = response.body();
              updateViews();
            } else {
              if (dialog != null) {
                dialog.doDismiss();
              }
            }
          }
        });
  }

  /**
   * Clears the error tip, then sends the code, templateId, ID card, name and phone in that order.
   */
  private void submitRealName() {
    errorTips.setText("");
    errorTips.setVisibility(View.GONE);
    String name = nameInput.getText().toString();
    String idcard = idCardInput.getText().toString();
    String phone = phoneInput.getText().toString();
    String code = codeInput.getText().toString();
    HttpClientFactory.getRetrofit().create(UsersServiceBackend.class)
        .realNameGongmaoRequest(code, gongmaoInfo.templateId, idcard, name,
            phone)
        .enqueue(
            new ActivityCallback<UsersServiceBackend.RealNameResponse>(activity) {
              @Override
              public void handleFailure(
                  Call<UsersServiceBackend.RealNameResponse> call, Throwable t) {
                ToastUtils.show(activity, "网络异常, 请稍后再试");
              }

              @Override
              public void handleResponse(
                  Call<UsersServiceBackend.RealNameResponse> call,
                  Response<UsersServiceBackend.RealNameResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                  UsersServiceBackend.RealNameResponse realNameResponse = response.body();
                  // Status 0 means verified and opens the success dialog; any other status shows
                  // the server's message in the error tip and leaves this dialog open for
                  // corrections.
                  if (realNameResponse.status == 0) {
                    showRealNameSuccess();
                  } else {
                    errorTips.setVisibility(View.VISIBLE);
                    errorTips.setText(realNameResponse.message);
                  }
                } else {
                  ToastUtils.show(activity, "网络异常, 请稍后再试");
                }
              }
            });
  }

  public void setCallback(SuccessCallback callback) {
    this.callback = callback;
  }

  /**
   * A second dialog that cannot be cancelled; its confirm button, wired in bindSureListener, is
   * the only way to close it.
   */
  private void showRealNameSuccess() {
    CustomDialog.build(activity, R.layout.dialog_real_name_success, (dialog, v) -> {
      bindSureListener(dialog, v);
    })
        .setCancelable(false)
        .show();
  }
}
