/*
 * Screen that binds a mobile number to the account with an SMS verification code. The get-code
 * button checks the number, starts a 60-second countdown that onTimer drives through
 * View.postDelayed, and asks the backend to send a code. The login button checks both number and
 * code, posts a bind request, and closes the screen on success. Both requests show a WaitDialog
 * that every callback branch dismisses. The countdown field is shared by the click handler and
 * onTimer.
 */
package com.obbevel.mygold;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.PolicyUrls;
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.ToastUtils;

import com.kongzue.dialog.v3.WaitDialog;

import retrofit2.Call;
import retrofit2.Response;

public class BindMobileActivity extends BaseActivity {
    /**
     * Seconds left before the get-code button is enabled again. The click sets it to 60, and each
     * onTimer tick lowers it by one.
     */
    public int countdown = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_login);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar's navigation icon logs a close click and leaves without binding.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                BindMobileActivity.this.report("click", "close", null);
                finish();
            }
        });

        // Both policy links open PrivacyWebActivity, passing the page address in the "url" extra.
        findViewById(R.id.user_policy).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                report("click", "userpolicy", null);
                Intent intent = new Intent(BindMobileActivity.this, PrivacyWebActivity.class);
                intent.putExtra("url", PolicyUrls.getUserPolicyUrl());
                startActivity(intent);
            }
        });

        findViewById(R.id.privacy_policy).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                report("click", "privacypolicy", null);
                Intent intent = new Intent(BindMobileActivity.this, PrivacyWebActivity.class);
                intent.putExtra("url", PolicyUrls.getPrivacyPolicyUrl());
                startActivity(intent);
            }
        });

        TextView getCodeButton = findViewById(R.id.getcode);
        getCodeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String mobile =String.valueOf(((EditText)findViewById(R.id.mobile)).getText());
                // Only the length is checked: anything shorter than 11 characters is rejected, and
                // longer input is sent as it is.
                if (mobile.length() < 11){
                    ToastUtils.show(BindMobileActivity.this, "请输入正确的手机号");
                    return;
                }
                // The button is disabled and the countdown started before the request is sent. So
                // even if sending fails, the user waits the full 60 seconds before trying again.
                getCodeButton.setEnabled(false);
                getCodeButton.setText("60秒后重试");
                countdown = 60;
                // The first tick comes one second later. onTimer decrements before showing the
                // label, so the text goes from 60 to 59 at that point.
                getCodeButton.postDelayed(BindMobileActivity.this::onTimer, 1000);
                WaitDialog.show(BindMobileActivity.this, "...");
                HttpClientFactory.getRetrofit().create(UsersServiceBackend.class).sendCode(
                    new UsersServiceBackend.SendCodeRequest(mobile)
                ).enqueue(new ActivityCallback<UsersServiceBackend.BindMobileResponse>(BindMobileActivity.this) {
                    @Override
                    public void handleResponse(Call<UsersServiceBackend.BindMobileResponse> call, Response<UsersServiceBackend.BindMobileResponse> httpResponse) {
                        WaitDialog.dismiss();
                        // A body with success true gets a fixed confirmation, and one with success
                        // false shows the server's message. A non-2xx status or an empty body gets
                        // the generic network toast.
                        if (httpResponse.isSuccessful() && httpResponse.body() != null) {
                            if (httpResponse.body().success){
                                ToastUtils.show(BindMobileActivity.this, "获取验证码成功，请查看手机短信");
                            } else {
                                ToastUtils.show(BindMobileActivity.this, httpResponse.body().message);
                            }
                        } else {
                            ToastUtils.show(BindMobileActivity.this, "网络异常, 请稍后再试");
                        }
                    }

                    @Override
                    public void handleFailure(Call<UsersServiceBackend.BindMobileResponse> call, Throwable t) {
                        WaitDialog.dismiss();
                        ToastUtils.show(BindMobileActivity.this, "网络异常, 请稍后再试");
                    }
                });
            }
        });


        TextView loginButton = findViewById(R.id.login);
        // The number field gets focus now, and the soft keyboard is asked for 300 ms later through
        // a post on the login button.
        findViewById(R.id.mobile).requestFocus();
        loginButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(findViewById(R.id.mobile), 0);
            }
        }, 300);
        loginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String mobile =String.valueOf(((EditText)findViewById(R.id.mobile)).getText());
                if (mobile.length() < 11){
                    ToastUtils.show(BindMobileActivity.this, "请输入正确的手机号");
                    return;
                }
                String code =String.valueOf(((EditText)findViewById(R.id.code)).getText());
                // Codes shorter than 4 characters are rejected before any request is made.
                if (code.length() < 4){
                    ToastUtils.show(BindMobileActivity.this, "请输入验证码");
                    return;
                }
                WaitDialog.show(BindMobileActivity.this, "...");
                HttpClientFactory.getRetrofit().create(UsersServiceBackend.class).bindMobile(
                    new UsersServiceBackend.BindMobileRequest(mobile, code)
                ).enqueue(new ActivityCallback<UsersServiceBackend.BindMobileResponse>(BindMobileActivity.this) {
                    @Override
                    public void handleResponse(Call<UsersServiceBackend.BindMobileResponse> call, Response<UsersServiceBackend.BindMobileResponse> httpResponse) {
                        WaitDialog.dismiss();
                        if (httpResponse.isSuccessful() && httpResponse.body() != null) {
                            if (httpResponse.body().success){
                                ToastUtils.show(BindMobileActivity.this, "绑定成功");
                                // The screen closes only on a confirmed bind, so after a rejection
                                // the typed number and code stay in place for another try.
                                BindMobileActivity.this.finish();
                            } else {
                                ToastUtils.show(BindMobileActivity.this, httpResponse.body().message);
                            }
                        } else {
                            ToastUtils.show(BindMobileActivity.this, "网络异常, 请稍后再试");
                        }
                    }

                    @Override
                    public void handleFailure(Call<UsersServiceBackend.BindMobileResponse> call, Throwable t) {
                        WaitDialog.dismiss();
                        ToastUtils.show(BindMobileActivity.this, "网络异常, 请稍后再试");
                    }
                });
            }
        });
    }

    /**
     * A tick stops if the activity is finishing or destroyed, so a pending callback never updates
     * a closed screen. Trace: countdown 60 becomes 59 and a new tick is scheduled. When 1 becomes
     * 0, the else branch restores the label and enables the button, about 60 seconds after the
     * click.
     */
    public void onTimer(){
        if (isFinishing() || isDestroyed()) return;
        TextView txtView = findViewById(R.id.getcode);
        if (--countdown > 0) {
            txtView.setText(countdown + "秒后重试");
            txtView.postDelayed(this::onTimer, 1000);
        } else {
            txtView.setText("获取验证码");
            // Enables the button only if it is still disabled, which leaves it as it is if
            // something else already enabled it.
            if (!txtView.isEnabled()){
                txtView.setEnabled(true);
            }
        }
    }
}
