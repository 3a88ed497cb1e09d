/*
 * A centered popup whose confirm and close actions are reported under the action loginAgain, with
 * agreement links placed under its title. Without a description it shows a fixed "read and agree"
 * line that links to the user agreement and the privacy policy. With a description it appends a
 * link to an auto-renewal agreement at agreementUrl and a link to the member service agreement.
 * Confirm reports, dismisses and then runs confirmCallback, while close only reports and
 * dismisses. The static helpers let the anonymous click handlers reach the private report() and
 * read the fields' current values.
 */
package com.obbevel.mygold.login;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.dialog.BaseCenterPopupView;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.PolicyUrls;
import com.obbevel.mygold.utils.Reporter;

import java.util.Map;

import span.SpanBuilder;

public class LoginAgainDialog extends BaseCenterPopupView {
    /**
     * Stays 0 until onShow() runs; report measures from it.
     */
    public long startTime = 0;
    public Runnable confirmCallback;
    public String title;
    public String agreementUrl;
    public String descText;
    public String confirmText;

    /**
     * Leaves title, descText, confirmText and agreementUrl null, so onCreate keeps the layout's
     * title and button text and shows the default user agreement and privacy policy line.
     */
    public LoginAgainDialog(@NonNull Context context, Runnable confirmOkCallback) {
        super(context);
        confirmCallback = confirmOkCallback;
    }

    /**
     * titleText and buttonText are parsed as HTML in onCreate. A non-empty text switches the
     * description to the renewal-agreement form, and url is the target of that form's first link.
     */
    public LoginAgainDialog(@NonNull Context context, String titleText, String text, String buttonText, String url, Runnable confirmOkCallback) {
        super(context);
        confirmCallback = confirmOkCallback;
        this.title = titleText;
        this.agreementUrl = url;
        this.descText = text;
        this.confirmText = buttonText;
    }

    /**
     * Records the event with the time since onShow() ran as the start reference.
     */
    private void report(String button, String action, Map<String, String> eventValues) {
        Reporter.report(getClass().getName(), "", startTime, ElapsedTimer.getElapsed(),
                button, action, eventValues);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView titleTxt = findViewById(R.id.tv_title);
        // An empty or null title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(Html.fromHtml(title));
        }
        TextView desc = findViewById(R.id.desc);
        // descText decides which of the two agreement lines is built; both end with two blue links
        // joined by "和".
        if (TextUtils.isEmpty(descText)) {
            SpanBuilder spanBuilder = SpanBuilder
                    .create()
                    .append("我已阅读并同意").color(R.color.black)
                    .append("「用户协议」").color(R.color.dodgerblue).setClickSpan(desc, new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Log.i("xxq", "onClick: 用户协议");
                            reportEvent(LoginAgainDialog.this, "user_policy_btn", "showPrivacy", null);
                            Intent intent = new Intent(widget.getContext(), PrivacyWebActivity.class);
                            intent.putExtra("url",  PolicyUrls.getUserPolicyUrl());
                            widget.getContext().startActivity(intent);
                        }
                        // Overriding without calling super keeps the colour the builder set and
                        // drops the default link underline.
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    })
                    .append("和").color(R.color.black)
                    .append("「隐私政策」").color(R.color.dodgerblue).setClickSpan(desc, new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Log.i("xxq", "onClick: 隐私政策");
                            reportEvent(LoginAgainDialog.this, "privacy_detail_btn", "showPrivacy", null);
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
            desc.setText(spanBuilder);
        } else {
            SpanBuilder spanBuilder = SpanBuilder
                    .create()
                    .append(descText).color(R.color.black)
                    .append("「自动续费协议」").color(R.color.dodgerblue).setClickSpan(desc, new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            reportEvent(LoginAgainDialog.this, "agreement_url_bt", "showPrivacy", null);
                            // With no agreementUrl the link is still drawn and its tap is still
                            // reported, but nothing opens.
                            if (!TextUtils.isEmpty(getAgreementUrl(LoginAgainDialog.this))) {
                                Intent intent = new Intent(widget.getContext(), PrivacyWebActivity.class);
                                intent.putExtra("url", getAgreementUrl(LoginAgainDialog.this));
                                widget.getContext().startActivity(intent);
                            }
                        }
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    })
                    .append("和").color(R.color.black)
                    .append("「会员服务协议」").color(R.color.dodgerblue).setClickSpan(desc, new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // The member service link opens the user policy URL and reports under
                            // the same event name as the default line's user agreement link.
                            reportEvent(LoginAgainDialog.this, "user_policy_btn", "showPrivacy", null);
                            Intent intent = new Intent(widget.getContext(), PrivacyWebActivity.class);
                            intent.putExtra("url",  PolicyUrls.getUserPolicyUrl());
                            widget.getContext().startActivity(intent);
                        }
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    })
                    .build();
            desc.setText(spanBuilder);
        }

        TextView yesBtn = findViewById(R.id.default_btn);
        // Like the title, the button label is parsed as HTML and keeps the layout's text when
        // empty.
        if (!TextUtils.isEmpty(confirmText)) {
            yesBtn.setText(Html.fromHtml(confirmText));
        }
        yesBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                reportEvent(LoginAgainDialog.this, "default_btn", "loginAgain", null);
                // dismiss() runs before the confirm callback. A null callback means confirm only reports
                // and calls dismiss().
                dismiss();
                if (getConfirmCallback(LoginAgainDialog.this) != null) {
                    getConfirmCallback(LoginAgainDialog.this).run();
                }
            }
        });
        // Close reports and calls dismiss() but never runs the confirm callback.
        findViewById(R.id.close_btn).setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                reportEvent(LoginAgainDialog.this, "close_btn", "loginAgain", null);
                dismiss();
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // Reset on every onShow(), so the times of later events are measured from here.
        startTime = ElapsedTimer.getElapsed();
    }

    /**
     * Read at click time, so a callback set after onCreate() still runs.
     */
    public static Runnable getConfirmCallback(LoginAgainDialog dialog) {
        return dialog.confirmCallback;
    }

    /**
     * Read at click time, so the URL given to the long constructor, or assigned to the field
     * later, is the one opened.
     */
    public static String getAgreementUrl(LoginAgainDialog dialog) {
        return dialog.agreementUrl;
    }

    /**
     * Lets the anonymous spans and listeners call the private report(); their events carry this
     * dialog's startTime.
     */
    public static void reportEvent(LoginAgainDialog dialog, String eventName, String action, Map<String, String> params) {
        dialog.report(eventName, action, params);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_login_again;
    }

    @Override
    public int getMaxWidth() {
        // The width limit is whatever DisplayUtils.getRealWidth returns for this context.
        return DisplayUtils.getRealWidth(getContext());
    }
}
