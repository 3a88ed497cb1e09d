// Stand-in for Kongzue DialogV3's MessageDialog (com.kongzue.dialog): title, message and up to two buttons.
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnShowListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogHelper;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

public class MessageDialog extends BaseDialog {
    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence okButton;
    private final CharSequence cancelButton;
    private OnDialogButtonClickListener onOkButtonClickListener;
    private OnDialogButtonClickListener onCancelButtonClickListener;
    private TextInfo messageTextInfo;
    private TextInfo buttonTextInfo;
    private TextInfo buttonPositiveTextInfo;
    private TextView messageView;
    private TextView okView;
    private TextView cancelView;

    private MessageDialog(AppCompatActivity context, CharSequence title, CharSequence message,
                          CharSequence okButton, CharSequence cancelButton) {
        super(context);
        this.title = title;
        this.message = message;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
    }

    public static MessageDialog show(AppCompatActivity context, CharSequence title, CharSequence message) {
        return show(context, title, message, "确定", null);
    }

    public static MessageDialog show(AppCompatActivity context, CharSequence title, CharSequence message,
                                     CharSequence okButton) {
        return show(context, title, message, okButton, null);
    }

    public static MessageDialog show(AppCompatActivity context, CharSequence title, CharSequence message,
                                     CharSequence okButton, CharSequence cancelButton) {
        MessageDialog messageDialog = new MessageDialog(context, title, message, okButton, cancelButton);
        messageDialog.showDialog();
        return messageDialog;
    }

    @Override
    protected View createView(DialogHelper host) {
        int pad = dp(host, 16);
        LinearLayout box = new LinearLayout(host.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad / 2);
        box.setMinimumWidth((int) (host.getContext().getResources().getDisplayMetrics().widthPixels * 0.75f));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(DialogSettings.isUseBlur ? Color.argb(DialogSettings.blurAlpha, 255, 255, 255) : Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);

        TextView titleView = new TextView(host.getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        box.addView(titleView);

        messageView = new TextView(host.getContext());
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(0xFF333333);
        messageView.setPadding(0, pad / 2, 0, pad);
        box.addView(messageView);

        LinearLayout buttons = new LinearLayout(host.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        boolean ios = DialogSettings.style == DialogSettings.STYLE.STYLE_IOS;
        buttons.setGravity(ios ? Gravity.CENTER : Gravity.END);
        if (!TextUtils.isEmpty(cancelButton)) {
            cancelView = button(host, cancelButton, 0xFF666666, ios);
            cancelView.setOnClickListener(v -> onButton(onCancelButtonClickListener, v));
            buttons.addView(cancelView);
        }
        okView = button(host, okButton, 0xFF1E88E5, ios);
        okView.setOnClickListener(v -> onButton(onOkButtonClickListener, v));
        buttons.addView(okView);
        box.addView(buttons);
        applyStyles();
        return box;
    }

    private void onButton(OnDialogButtonClickListener listener, View v) {
        if (listener != null && listener.onClick(this, v)) {
            return;
        }
        doDismiss();
    }

    private TextView button(DialogHelper host, CharSequence text, int color, boolean fill) {
        TextView view = new TextView(host.getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int pad = dp(host, 10);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setLayoutParams(fill
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static int dp(DialogHelper host, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                host.getContext().getResources().getDisplayMetrics());
    }

    private void applyStyles() {
        if (messageView != null) {
            applyTextInfo(messageView, messageTextInfo);
        }
        if (cancelView != null) {
            applyTextInfo(cancelView, buttonTextInfo);
        }
        if (okView != null) {
            applyTextInfo(okView, buttonPositiveTextInfo);
        }
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        this.onOkButtonClickListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        this.onCancelButtonClickListener = listener;
        return this;
    }

    public MessageDialog setMessageTextInfo(TextInfo textInfo) {
        this.messageTextInfo = textInfo;
        applyStyles();
        return this;
    }

    /** Style of the cancel button. */
    public MessageDialog setButtonTextInfo(TextInfo textInfo) {
        this.buttonTextInfo = textInfo;
        applyStyles();
        return this;
    }

    /** Style of the OK button. */
    public MessageDialog setButtonPositiveTextInfo(TextInfo textInfo) {
        this.buttonPositiveTextInfo = textInfo;
        applyStyles();
        return this;
    }

    public MessageDialog setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
        return this;
    }

    public MessageDialog setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }
}
