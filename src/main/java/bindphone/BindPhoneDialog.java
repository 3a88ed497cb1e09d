/*
 * Shows a non-cancellable dialog that binds a phone number to the user's account through an SMS
 * verification code. The user requests a code, which starts a 60-second countdown on the get-code
 * button, then submits the phone and code to the backend. The phone and start time are saved in
 * MMKV, so reopening the dialog within the window resumes the countdown. Lifecycle events and
 * clicks are sent through sendReport, and the countdown is cancelled when the dialog is dismissed.
 */
package bindphone;

import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.my.BindPhoneModel;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.DialogDismissListener;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.KeyboardUtils;
import com.obbevel.mygold.utils.PhoneNumberValidator;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.view.baseView.ShapeTextView;
import com.tencent.mmkv.MMKV;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

import com.kongzue.dialog.v3.CustomDialog;

public class BindPhoneDialog implements CustomDialog.OnBindView, View.OnClickListener, com.kongzue.dialog.interfaces.OnDismissListener, DialogDismissListener {

    public AppCompatActivity activity;
    public TextView titleView;
    public TextView descView;
    public EditText phoneInput;
    public EditText codeInput;
    public ShapeTextView getCodeButton;
    public ShapeTextView bindButton;
    public TextView errorTips;
    public String title;
    public BindSuccessListener listener;
    /**
     * Handle of the running countdown; startCountdown and onDismiss use it to cancel the current
     * timer.
     */
    public Disposable countdownDisposable;
    /**
     * Created lazily by getCompositeDisposable, so callers always get a non-null container.
     */
    public  CompositeDisposable disposables;//管理订阅
    public CustomDialog dialog;
    /**
     * Elapsed time captured when the dialog is shown; every later report sends it as the start
     * time, alongside the current elapsed time.
     */
    public long reportTime;


    public BindPhoneDialog(AppCompatActivity activity, String title) {
        this.activity = activity;
        this.title = title;
        // Back key and outside touches cannot close the dialog; only the back-click listener below
        // and the close icon dismiss it.
        this.dialog = CustomDialog.build(activity, R.layout.dialog_bind_phone, this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        this.dialog.setOnShowListener(new com.kongzue.dialog.interfaces.OnShowListener() {
            @Override
            public void onShow(BaseDialog dialog) {
                // Set before the first report so that "showing" and all later reports share this
                // start time.
                reportTime = ElapsedTimer.getElapsed();

                sendReport("showing", null);
            }
        });
        this.dialog.setOnBackClickListener(new com.kongzue.dialog.interfaces.OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                sendReport("onBackClick", null);
                // Here dialog is the outer field, not a parameter, so it may be null if this fires
                // during construction.
                if (dialog != null) {
                    dialog.doDismiss();
                }
                // Returning true consumes the back press after the manual dismiss.
                return true;
            }
        });
        this.dialog.show();
        sendReport("doShow", null);
        // The dismiss listener is attached only after show() has been called.
        this.dialog.setOnDismissListener(this);
    }

    /**
     * Enables submit only when the phone passes validation and the code is non-empty; the lighter
     * color variant marks the disabled state.
     */
    private void refreshBindButton(){
        if (PhoneNumberValidator.isValidPhone(phoneInput.getText().toString()) && codeInput.getText().length() > 0) {
            bindButton.getHelper().setBackgroundColor(activity.getResources().getColor(R.color.color_FF4C01)).apply();
            bindButton.setClickable(true);
        } else {
            bindButton.getHelper().setBackgroundColor(activity.getResources().getColor(R.color.color_FF4C01_30)).apply();
            bindButton.setClickable(false);
        }
    }

    @Override
    public void onBind(CustomDialog dialog, View rootView) {
        this.titleView = rootView.findViewById(R.id.tv_dialog_title);
        this.titleView.setText(title);
        this.descView = rootView.findViewById(R.id.tv_desc);
        // errorTips is shared by validation errors, server rejections and the phone watcher, which
        // hides it on every keystroke.
        errorTips = rootView.findViewById(R.id.tv_error_tips);
        // Initialize EditText views
        phoneInput = rootView.findViewById(R.id.et_input_phone);
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorTips.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // The phone watcher calls refreshBindButton only when the number validates; the
                // code watcher below calls it on every change.
                if(PhoneNumberValidator.isValidPhone(phone)){
                    refreshBindButton();
                }
            }
        });
        codeInput = rootView.findViewById(R.id.et_verification_code);
        codeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshBindButton();
            }
        });

        // Initialize Buttons views
        getCodeButton = rootView.findViewById(R.id.tv_get_code);
        getCodeButton.setOnClickListener(this);
        bindButton = rootView.findViewById(R.id.tv_bind);
        bindButton.setOnClickListener(this);
        // Submit starts disabled until refreshBindButton sees a valid phone and a code.
        bindButton.setClickable(false);
        rootView.findViewById(R.id.img_close).setOnClickListener(this);

        //倒计时恢复
        BindPhoneModel phoneModel = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeParcelable("key_bind_phone", BindPhoneModel.class);
        // Resumes a countdown started less than 60 s ago. Example: started 45.5 s ago gives time1
        // = 14500 ms, so (int)(14500 / 1000) = 14 seconds remain. The saved phone is restored too.
        if (phoneModel != null && phoneModel.lastStartTime > 0){
            long time1 = phoneModel.lastStartTime + 60 * 1000 - System.currentTimeMillis();
            Log.i("xxq", "onBind: time1 = " + time1);
            if (time1 > 0) {
                phoneInput.setText(phoneModel.phoneString);
                startCountdown((int) (time1 / 1000));
            }
        }
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        if (disposables == null) {
            disposables = new CompositeDisposable();//管理订阅
        }
        return disposables;
    }


    /**
     * Both identifier arguments are empty strings; the screen name is fixed and paramsMap may be
     * null.
     */
    private void sendReport(String action, Map<String, String>paramsMap) {
        Reporter.report(
                "",
                "",
                reportTime,
                ElapsedTimer.getElapsed(),
                action,
                "BindPhoneDialog",
                paramsMap
        );
    }

    public final void bindPhone(String phoneString,String codeString){
        errorTips.setVisibility(View.GONE);
        UsersServiceBackend usersServiceBackend = HttpClientFactory.getRetrofit().create(UsersServiceBackend.class);
        // ActivityCallback is built with the activity; results arrive through handleFailure or
        // handleResponse.
        usersServiceBackend.bindMobile(new UsersServiceBackend.BindMobileRequest(phoneString,codeString)).enqueue(new ActivityCallback<UsersServiceBackend.BindMobileResponse>(activity) {
            @Override
            public void handleFailure(Call<UsersServiceBackend.BindMobileResponse> call, Throwable t) {
                ToastUtils.show(activity, "网络异常, 请稍后再试");
            }

            @Override
            public void handleResponse(Call<UsersServiceBackend.BindMobileResponse> call, Response<UsersServiceBackend.BindMobileResponse> response) {
                // A non-2xx status or a null body gets the same network-error toast as a transport
                // failure.
                if( response.isSuccessful() && response.body() != null ) {
                    if(response.body().success){
                        ToastUtils.show(activity, "绑定成功");
                        if (dialog != null) {
                            dialog.doDismiss();
                        }
                        // The listener is only ever called with true, and only after the dialog
                        // has been dismissed.
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    }else{
                        // A server-side rejection is shown inline with the server's message
                        // instead of a toast.
                        errorTips.setVisibility(View.VISIBLE);
                        errorTips.setText(response.body().message);
                    }
                }else{
                    ToastUtils.show(activity, "网络异常, 请稍后再试");
                }
            }
        });
    }
    /**
     * Only toasts the outcome; the countdown is started by the caller before this request,
     * whatever its result.
     */
    public void sendCode3(String phoneString){
        errorTips.setVisibility(View.GONE);
        UsersServiceBackend usersServiceBackend = HttpClientFactory.getRetrofit().create(UsersServiceBackend.class);
        usersServiceBackend.sendCode(new UsersServiceBackend.SendCodeRequest(phoneString)).enqueue(new ActivityCallback<UsersServiceBackend.BindMobileResponse>(activity) {
            @Override
            public void handleFailure(Call<UsersServiceBackend.BindMobileResponse> call, Throwable t) {
                ToastUtils.show(activity, "网络异常, 请稍后再试");
            }

            @Override
            public void handleResponse(Call<UsersServiceBackend.BindMobileResponse> call, Response<UsersServiceBackend.BindMobileResponse> response) {
                if( response.isSuccessful() && response.body() != null ) {
                    if(response.body().success){
                        ToastUtils.show(activity, "获取验证码成功，请查看手机短信");
                    }else{
                        ToastUtils.show(activity, response.body().message);
                    }
                }else{
                    ToastUtils.show(activity, "网络异常, 请稍后再试");
                }
            }
        });
    }

    /**
     * Turns an intervalRange tick into seconds left. Ticks run 1..countDownTime+1, so with 60 the
     * first tick gives 60 and the last (61) gives 0.
     */
    public static Long remainingSeconds(int countDownTime, Long count) throws Exception {
        return countDownTime + 1 - count;
    }

    public final void updateCountdown(Long count) throws Exception{
        // Any non-zero value locks the button and shows the seconds left; zero restores the
        // enabled "get code" look.
        if(count!= 0){
            getCodeButton.getHelper().setBackgroundColor(activity.getResources().getColor(R.color.color_DDDDDD)).apply();
            getCodeButton.setClickable(false);
            getCodeButton.setText(String.format("%d秒后重试", count));
            getCodeButton.setTextColor(activity.getResources().getColor(R.color.color_C6C6C6));

        }else{
            getCodeButton.getHelper().setBackgroundColor(activity.getResources().getColor(R.color.color_FF4C01)).apply();
            getCodeButton.setClickable(true);
            getCodeButton.setText("获取验证码");
            getCodeButton.setTextColor(activity.getResources().getColor(com.obbevel.fanyiyi.R.color.white));
        }
    }


    @Override
    public void onClick(View v) {
        // Read once for all branches; only the get-code and bind branches use it.
        String phoneString = phoneInput.getText().toString();
        if (v.getId() == R.id.tv_get_code) {
            sendReport("clickGetCode", null);
            // Saves the phone and start time before the countdown so onBind can resume it if the
            // dialog is reopened within 60 s.
            if(PhoneNumberValidator.isValidPhone(phoneString)){
                BindPhoneModel model = new BindPhoneModel();
                model.phoneString = phoneString;
                model.lastStartTime = System.currentTimeMillis();
                MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("key_bind_phone", model);

                // The countdown starts before the send request returns and is not cancelled if the
                // request fails.
                startCountdown(60);
                sendCode3(phoneString);
            }else{
                errorTips.setText("手机号填写错误，请检查");
                errorTips.setVisibility(View.VISIBLE);
            }

        } else if (v.getId() == R.id.tv_bind) {
            // No validation here; this relies on the bind button being non-clickable until
            // refreshBindButton enables it.
            KeyboardUtils.hideKeyboard(bindButton);
                bindPhone(phoneString,codeInput.getText().toString());
            sendReport("clickBind", null);
        } else if (v.getId() == R.id.img_close) {
            sendReport("clickClose", null);
            // Guarded so a close tap does not dismiss a dialog that is not showing.
            if (dialog != null && dialog.isShow) {
                dialog.doDismiss();
            }
        }
    }

    @Override
    public void onDismiss() {
        sendReport("onDismiss", null);
        // Stops the countdown so it no longer updates the button after the dialog is gone.
        removeDispose(countdownDisposable);
    }

    public interface BindSuccessListener {
        void onResult(boolean success);
    }

    public void setListener(BindSuccessListener listener) {
        this.listener = listener;
    }

    public final void startCountdown(int countDownTime) {
        Log.i("xxq", "startCountdown: countDownTime = " + countDownTime);

        // Cancels any previous timer first; otherwise two timers would write to the same button.
        removeDispose(countdownDisposable);

        // intervalRange(1, countDownTime + 1, 0, 1 s) emits countDownTime + 1 ticks, the first
        // with no delay, so the button updates at once. Ticks are produced on the IO scheduler and
        // handled on the main thread, where the views are touched.
        addDispose(countdownDisposable = Flowable.intervalRange(1, countDownTime + 1, 0, 1, TimeUnit.SECONDS)
                .map(count -> remainingSeconds(countDownTime, count)) // 每秒发射一个事件，从1开始
                .subscribeOn(Schedulers.io()) // 在IO线程上运行
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 切换到主线程
                .subscribe(count -> {
                    updateCountdown(count); // 更新倒计时文本
                }));
    }

}
