package com.obbevel.mygold.timer;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.databinding.DialogNewPersonRed2MoneyBinding;
import com.obbevel.mygold.dialog.BaseFullScreenViewBindingDialog;
import com.obbevel.mygold.utils.DialogUtils;
import com.obbevel.mygold.utils.EventBusHelper;
import com.obbevel.mygold.utils.LoginChecker;
import com.obbevel.mygold.utils.PolicyUrls;

import events.LoginEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import span.SpanBuilder;

import callback.ButtonCallback;

/**
 * Full-screen new-user login dialog (red packet style), the style "0" login prompt. Login goes
 * ahead directly only when the agreement box is ticked; otherwise through the agreement dialog.
 */
public class NewPerson2Dialog extends BaseFullScreenViewBindingDialog<DialogNewPersonRed2MoneyBinding> implements View.OnClickListener {
    public String entryPoint;
    public ButtonCallback loginCallback;
    public Runnable closeCallback;
    public String titleText;
    public String buttonText;

    public NewPerson2Dialog(Activity activity, String entryPoint) {
        super(activity, R.layout.dialog_new_person_red_2_money);
        this.entryPoint = entryPoint;
    }

    @Override
    public DialogNewPersonRed2MoneyBinding createBinding(View view) {
        return DialogNewPersonRed2MoneyBinding.bind(view);
    }

    @Override
    public void initViews() {
        SpanBuilder agreementText = SpanBuilder.create()
                .append("已阅读并同意").color(R.color.color_9999999)
                .append("「用户协议」").color(R.color.color_1A1A1A)
                .setClickSpan(binding.tvCheckbox, policyLink(PolicyUrls.getUserPolicyUrl()))
                .append("和").color(R.color.color_9999999)
                .append("「隐私政策」").color(R.color.color_1A1A1A)
                .setClickSpan(binding.tvCheckbox, policyLink(PolicyUrls.getPrivacyPolicyUrl()))
                .build();
        binding.tvCheckbox.setText(agreementText);
        binding.checkbox.setOnCheckedChangeListener((buttonView, isChecked) ->
                binding.blTipsContent.setVisibility(isChecked ? View.GONE : View.VISIBLE));

        viewClick(binding.imgClose, binding.viewCheckbox, binding.viewCheckbox2, binding.blTipsContent, binding.tvAnswer);
        binding.tvAnswer.setText("登录领取");
        binding.tvDialogDesc.setText("红包福利 新人专享");
        if (!Strings.isNullOrEmpty(titleText)) {
            binding.tvDialogDesc.setText(titleText);
        }
        if (!Strings.isNullOrEmpty(buttonText)) {
            binding.tvAnswer.setText(buttonText);
        }
    }

    private ClickableSpan policyLink(String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(widget.getContext(), PrivacyWebActivity.class);
                intent.putExtra("url", url);
                widget.getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
    }

    public void setCallbacks(ButtonCallback loginCallback, Runnable closeCallback) {
        this.loginCallback = loginCallback;
        this.closeCallback = closeCallback;
    }

    public void setTitle(String title) {
        this.titleText = title;
    }

    public void setButton(String button) {
        this.buttonText = button;
    }

    private void notifyLoginClicked() {
        if (loginCallback != null) {
            loginCallback.onAction("登录", R.id.tv_answer);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        EventBusHelper.register(this);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_checkbox:
            case R.id.view_checkbox_2:
                binding.checkbox.toggle();
                break;
            case R.id.bl_tips_content:
                binding.checkbox.setChecked(true);
                break;
            case R.id.img_close:
                reportEvent("clickClose", null);
                dismiss();
                if (closeCallback != null) {
                    closeCallback.run();
                }
                break;
            case R.id.tv_answer:
                reportEvent("clickBt", null);
                if (binding.checkbox.isChecked()) {
                    if (LoginChecker.isValid(activity)) {
                        notifyLoginClicked();
                    }
                } else {
                    DialogUtils.showAgreementDialog(getContext(), this::notifyLoginClicked);
                }
                break;
        }
    }

    /** A successful login closes the dialog; a failed one closes it and runs closeCallback. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent e) {
        dismiss();
        if ((e == null || !e.isSuccess()) && closeCallback != null) {
            closeCallback.run();
        }
    }
}
