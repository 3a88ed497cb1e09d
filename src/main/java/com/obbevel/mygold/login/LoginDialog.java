/*
 * A full-screen login popup that requires the user agreement and privacy policy to be accepted
 * before login goes ahead. onCreate registers the WeChat API, records showTime, builds the
 * agreement text and starts shaking the checkbox tip. When the box is ticked, the login button
 * calls loginListener directly. When it is not, the button hands off to
 * DialogUtils.showAgreementDialog with confirmLogin as the accept action. onShow() and onDismiss()
 * report and then register or unregister the dialog with DialogUtils under one key.
 */
package com.obbevel.mygold.login;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.AppFlags;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.dialog.BaseFullScreenPopupView;
import com.obbevel.mygold.utils.DialogUtils;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.PolicyUrls;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import span.SpanBuilder;

import callback.ButtonCallback;

import anim.AnimationUtils;

public class LoginDialog extends BaseFullScreenPopupView implements View.OnClickListener {

    /**
     * Called with the label and R.id.tv_login on both login paths; when it is null, a login only
     * dismisses the dialog.
     */
    public ButtonCallback loginListener;
    public Runnable dismissCallback;
    /**
     * Set in onCreate() and used as the start time of every report from this dialog.
     */
    public long showTime;
    public CheckBox checkBox;
    public ViewGroup checkBoxTips;
    public ObjectAnimator tipsAnimator;
    public float tipsOriginX;
    public TextView loginButton;
    public TextView checkboxText;
    public TextView wxLoginDesc;
    /**
     * The hosting activity, which owns the agreement dialog and the DialogUtils registration.
     */
    public Activity activity;
    public LoginDialog(@NonNull Activity context) {
        super(context);
        activity = context;
    }

    /**
     * Static accessors give the anonymous spans access to fields; getCheckBox returns null until
     * onCreate() assigns the checkbox.
     */
    public static CheckBox getCheckBox(LoginDialog dialog) {
        return dialog.checkBox;
    }

    public static void reportEvent(LoginDialog dialog, String eventName, String action, Map<String, String> params) {
        dialog.report(eventName, action, params);
    }

    /**
     * Ticking hides the tip and unticking shows it again.
     */
    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkBoxTips.setVisibility(View.GONE);
        } else {
            checkBoxTips.setVisibility(View.VISIBLE);
        }
    }

    private void report(String button, String action, Map<String, String> eventValues) {
        Reporter.report(getClass().getName(), "", showTime, ElapsedTimer.getElapsed(),
                button, action, eventValues);
    }


    /**
     * The agreement dialog's accept action is confirmLogin(), so the unticked path reaches
     * loginListener only after the user accepts there.
     */
    private void startWeChatLogin() {
        DialogUtils.showAgreementDialog(activity, () -> confirmLogin());
    }

    private void startTipsAnimation() {
        // A running shake is cancelled first so that two animators never drive checkBoxTips at the
        // same time.
        if (tipsAnimator != null && tipsAnimator.isRunning()) {
            tipsAnimator.cancel();
        }
        // 5 dp converted to pixels; the value list 0, range, 0, range, 0 passes through this
        // offset twice.
        final float shakeRange = DisplayUtils.dpToPxApp(5.0f);
        tipsAnimator = AnimationUtils.createRepeatAnimator(checkBoxTips,
            2, ValueAnimator.INFINITE, 1500L, 0.0f,
            shakeRange, 0.0f, shakeRange, 0.0f);
        tipsAnimator.start();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The API is created and registered with the same app id before any login button can be
        // tapped.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext().getApplicationContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        showTime = ElapsedTimer.getElapsed();
        checkBox = findViewById(R.id.checkbox_1);
        checkBox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> onCheckChanged(buttonView, isChecked));

        checkboxText = findViewById(R.id.tv_checkbox);
        SpanBuilder spanBuilder = SpanBuilder
                .create()
                .append("你已阅读并同意").color(R.color.black)
                .setClickSpan(checkboxText, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (getCheckBox(LoginDialog.this) != null) {
                            getCheckBox(LoginDialog.this).toggle();
                        }
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .append("「用户协议」").color(R.color.dodgerblue).setClickSpan(checkboxText, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Log.i("xxq", "onClick: 用户协议");
                        reportEvent(LoginDialog.this, "user_policy_btn", "showPrivacy", null);
                        Intent intent = new Intent(widget.getContext(), PrivacyWebActivity.class);
                        intent.putExtra("url", PolicyUrls.getUserPolicyUrl());
                        widget.getContext().startActivity(intent);
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .append("和").color(R.color.black)
                .append("「隐私政策」").color(R.color.dodgerblue).setClickSpan(checkboxText, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Log.i("xxq", "onClick: 隐私政策");
                        reportEvent(LoginDialog.this, "privacy_detail_btn", "showPrivacy", null);
                        Intent intent = new Intent(widget.getContext(), PrivacyWebActivity.class);
                        intent.putExtra("url", PolicyUrls.getPrivacyPolicyUrl());
                        widget.getContext().startActivity(intent);
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .build();
        checkboxText.setText(spanBuilder);


        checkBoxTips = findViewById(R.id.cl_check_box_tips);
        tipsOriginX = checkBoxTips.getTranslationX();
        // This dialog is the click listener for the tip, the login button, close and the left
        // checkbox text; onClick dispatches by view id.
        checkBoxTips.setOnClickListener(this);
        // The shake starts as soon as onCreate() runs. onCheckChanged only changes visibility and does
        // not stop the animator.
        startTipsAnimation();

        loginButton = findViewById(R.id.tv_login);
        loginButton.setOnClickListener(this);

        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_checkbox_left).setOnClickListener(this);

        wxLoginDesc = findViewById(R.id.tv_wx_login_desc);
        // The WeChat login description is hidden only when AppFlags.FALSE_FLAG is true.
        if (AppFlags.FALSE_FLAG) {
            wxLoginDesc.setVisibility(View.GONE);
        } else {
            wxLoginDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels and nulls the animator, since it is started with ValueAnimator.INFINITE and is not
     * stopped elsewhere. The unregister key must match the one in onShow().
     */
    @Override
    public void onDismiss() {
        if (tipsAnimator != null) {
            tipsAnimator.cancel();
            tipsAnimator = null;
        }
        // Reported on every dismiss, whichever button or path caused it.
        report("loginDialogDismiss", "dismissDialog", null);
        DialogUtils.unregisterDialog(activity, "LoginDialog");
    }

    @Override
    public void onShow() {
        super.onShow();
        // Reported each time the popup shows; showTime is not reset here, so it stays the time
        // onCreate() ran.
        report("loginDialogShow", "showDialog", null);
        DialogUtils.registerDialog(activity, "LoginDialog");
    }

    /**
     * Accept action of the agreement dialog; it calls loginListener the same way the ticked login
     * path does.
     */
    public final void confirmLogin() {
        if (loginListener != null) {
            loginListener.onAction("登录", R.id.tv_login);
        }
        // dismiss() is skipped while popupInfo is null.
        if (popupInfo != null) {
            dismiss();
        }
    }

    /**
     * close_callback runs only from the tv_close button, not from onDismiss().
     */
    public void setLoginListener(ButtonCallback callback, Runnable close_callback) {
        loginListener = callback;
        dismissCallback = close_callback;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_login;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.cl_check_box_tips: {
                report("checkBoxTips", "clickCheckBoxTips", null);
                // setChecked(true) fires onCheckChanged only when the state changes; the explicit
                // GONE hides the tip even when the box was already ticked.
                checkBox.setChecked(true);
                checkBoxTips.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_checkbox_left: {
                report("checkboxLeft", "clickCheckboxLeft", null);
                checkBox.setChecked(true);
                checkBoxTips.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_login: {
                // true when the agreement box is not ticked
                boolean isChecked = !checkBox.isChecked();
                report("loginBt", "clickLogin", com.google.common.collect.ImmutableMap.of("isChecked", "" + isChecked));
                if (isChecked) {
                    // The unticked path goes through the agreement flow. The ticked path calls the
                    // listener directly and then dismiss().
                    startWeChatLogin();
                } else {
                    // With no listener set, the ticked path only dismisses.
                    if (loginListener != null) {
                        loginListener.onAction("登录", R.id.tv_login);
                    }
                    dismiss();
                }

                break;
            }
            case R.id.tv_close: {
                report("tvClose", "clickClose", null);
                // dismiss() runs first, then the optional dismiss callback.
                dismiss();
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
                break;
            }
            default:
                break;
        }
    }
}
