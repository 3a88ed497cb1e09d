/*
 * Shows a full-screen login prompt that asks the user to agree to the user and privacy policies
 * before logging in. initViews builds the clickable agreement text, sets default or
 * caller-supplied title and button text, and starts the shaking tips animation. onShow reports the
 * display, restarts the shake and subscribes to the event bus; onDismiss cancels the shake and
 * unsubscribes. The login button either forwards to loginCallback or first goes through an
 * agreement dialog, and onLoginEvent closes the dialog when a login result arrives.
 */
package com.obbevel.mygold.timer;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.databinding.DialogNewPerson6Binding;
import com.obbevel.mygold.dialog.BaseFullScreenViewBindingDialog;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.DialogUtils;
import com.obbevel.mygold.utils.EventBusHelper;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.LoginChecker;
import com.obbevel.mygold.utils.PolicyUrls;

import events.LoginEvent;

import org.greenrobot.eventbus.Subscribe;

import span.SpanBuilder;

import org.greenrobot.eventbus.ThreadMode;

import callback.ButtonCallback;

import anim.AnimationUtils;

public class NewPerson6Dialog extends BaseFullScreenViewBindingDialog<DialogNewPerson6Binding> implements View.OnClickListener {
    public String entryPoint;

    public NewPerson6Dialog(Activity activity, String entryPoint) {
        super(activity, R.layout.dialog_new_person_6);
        this.entryPoint = entryPoint;


    }

    /**
     * Bound as the checkbox listener in initViews: the tips bubble is hidden while the box is
     * checked and shown while it is unchecked, so tapping the bubble (which checks the box) also
     * hides it.
     */
    private void updateHintVisibility(CompoundButton buttonView, boolean isChecked) {
        binding.blTipsContent.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
    /**
     * Called with the label 登录 and the tv_answer id when login goes ahead; if it is null, login
     * clicks only report events.
     */
    public ButtonCallback loginCallback;
    /**
     * Run after the dialog is dismissed by the close text or by a null or failed login event,
     * never after a successful login.
     */
    public Runnable closeCallback;
    public ObjectAnimator shakeAnimator;
    /**
     * titleText and buttonText are read only in initViews, so setTitle and setButton change the
     * shown text only if called before the views are set up; null or empty keeps the defaults.
     */
    public String titleText;
    public String buttonText;

    /**
     * Called from both initViews and onShow; a still-running animator is cancelled before the new
     * one replaces it, so two shakes do not overlap.
     */
    private void startShakeAnimation() {
        if (binding == null) {
            return;
        }

        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }
        shakeAnimator = AnimationUtils.createRepeatAnimator(binding.blTipsContent, 2, -1, 1500, 0, DisplayUtils.dpToPxApp(5), 0, DisplayUtils.dpToPxApp(5), 0);
        shakeAnimator.start();
    }

    @Override
    public void onDismiss() {
        // Stops the shake started in initViews and onShow; unregistering pairs with the register
        // call in onShow so login events stop arriving after dismissal.
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        super.onDismiss();

        EventBusHelper.unregister(this);
    }

    private void dismissDialog() {
        this.dismiss();
    }

    @Override
    public void onShow() {
        super.onShow();
        reportAction("loginDialogShow", "showDialog", null);
        startShakeAnimation();

        EventBusHelper.register(this);
    }
    private void notifyLoginClicked() {
        if (this.loginCallback != null) {
            this.loginCallback.onAction("登录", R.id.tv_answer);
        }
    }

    /**
     * Builds the agreement line from three clickable spans: the lead-in text toggles the checkbox,
     * and each policy name opens PrivacyWebActivity with its URL in the url extra. Every span
     * turns off underlining so the links show as coloured text only.
     */
    @Override
    public void initViews() {
        // 协议点击提示
        SpanBuilder userAgreementText = SpanBuilder.create()
                .append("已阅读并同意").color(R.color.color_9999999)
                .setClickSpan(binding.tvCheckbox, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {

                        if (binding != null) {
                            binding.checkBox.toggle();
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .append("「用户协议」")
                .color(R.color.color_1A1A1A)
                .setClickSpan(binding.tvCheckbox, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        LogUtils.info("xxq", "onClick: 用户协议");
                        reportEvent("click_user_policy_btn", null);
                        Intent intent = new Intent(widget.getContext(), PrivacyWebActivity.class);
                        intent.putExtra("url", PolicyUrls.getUserPolicyUrl());
                        widget.getContext().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .append("和").color(R.color.color_9999999)
                .append("「隐私政策」")
                .color(R.color.color_1A1A1A)
                .setClickSpan(binding.tvCheckbox, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        LogUtils.info("xxq", "onClick: 隐私政策");
                        reportEvent("click_privacy_detail_btn", null);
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

        binding.tvCheckbox.setText(userAgreementText);
        binding.checkBox.setOnCheckedChangeListener(this::updateHintVisibility);

        SpanBuilder closeText = SpanBuilder.create()
                .append("放 弃").emphasize()
                .build();
        binding.tvClose.setText(closeText);

        // These are the views whose ids onClick handles.
        viewClick(binding.tvClose, binding.viewCheckbox2, binding.viewCheckbox, binding.blTipsContent, binding.tvAnswer);
        // Defaults are set first and replaced below only by non-empty caller text.
        binding.tvAnswer.setText("登录领取");
        binding.tvDialogDesc.setText("红包福利 新人专享");

        if (!Strings.isNullOrEmpty(titleText)) {
            binding.tvDialogDesc.setText(titleText);
        }

        if (!Strings.isNullOrEmpty(buttonText)) {
            binding.tvAnswer.setText(buttonText);
        }

        startShakeAnimation();
    }

    /**
     * Used when the box is unchecked: shows the agreement dialog with notifyLoginClicked as its
     * action, a path that does not consult LoginChecker.
     */
    private void guardLoginAction() {
        DialogUtils.showAgreementDialog(getContext(), this::notifyLoginClicked);
    }

    @Override
    public DialogNewPerson6Binding createBinding(View view) {
        return DialogNewPerson6Binding.bind(view);
    }

    public void setCallbacks(ButtonCallback loginCallback, Runnable closeCallback) {
        this.loginCallback = loginCallback;
        this.closeCallback = closeCallback;
    }

    public void setTitle(String exitText1) {
        this.titleText = exitText1;
    }

    public void setButton(String answerText) {
        this.buttonText = answerText;
    }

    /**
     * Both checkbox hit areas toggle the box, while tapping the tips bubble only ever checks it.
     * The close text dismisses the dialog before running closeCallback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_checkbox:
                binding.checkBox.toggle();
                break;
            case R.id.tv_close:
                reportEvent("clickClose", null);

                dismiss();
                if (closeCallback != null) {
                    closeCallback.run();
                }
                break;
            case R.id.view_checkbox_2:
                if (binding.checkBox != null) {
                    binding.checkBox.toggle();
                }
                break;

            case R.id.bl_tips_content:
                this.binding.checkBox.setChecked(true);
                break;
            case R.id.tv_answer:
                // 登录按钮
                reportEvent("clickBt", null);

                // With the box checked, login proceeds only when LoginChecker.isValid accepts the
                // activity; with it unchecked, the agreement dialog is shown instead. Each branch
                // reports which case occurred after the generic clickBt event.
                if (binding.checkBox.isChecked()) {
                    reportEvent("clickWxLoginHasSelected", null);

                    if (LoginChecker.isValid(activity)) {
                        notifyLoginClicked();
                    }
                } else {
                    reportEvent("clickWxLoginNoSelected", null);
                    guardLoginAction();
                }
                break;
        }
    }

    /**
     * Delivered on the main thread because it dismisses the dialog. A successful event closes the
     * dialog and reports whether the user is new; a missing response counts as not new. A null or
     * unsuccessful event closes the dialog and then runs closeCallback, as the close text does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent e) {
        reportEvent("onLoginEventNewDialog", null);
        if (e != null && e.isSuccess()) {
            if (e.response != null && e.response.isNew) {
                // new user
                dismissDialog();

                reportEvent("loginSuccessNewPerson", null);
            } else {
                // not new user
                reportEvent("loginSuccessNotNewPerson", null);

                this.dismiss();
            }
        } else {
            this.dismiss();

            if (closeCallback != null) {
                closeCallback.run();
            }
        }
    }
}
