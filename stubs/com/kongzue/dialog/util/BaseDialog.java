// Stand-in for Kongzue DialogV3's BaseDialog (com.kongzue.dialog): common show/dismiss of all dialogs,
// hosted in an android.app.Dialog (DialogHelper), with the show/dismiss/back listeners and the global
// DialogSettings.dialogLifeCycleListener.
package com.kongzue.dialog.util;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnShowListener;

import java.lang.ref.WeakReference;

public abstract class BaseDialog {
    public boolean isShow;
    public WeakReference<DialogHelper> dialog;

    protected final WeakReference<AppCompatActivity> context;
    private boolean showPending;
    protected boolean cancelable = true;
    protected boolean fullScreen = false;
    protected int themeResId = android.R.style.Theme_Dialog;
    protected OnShowListener onShowListener;
    protected OnDismissListener onDismissListener;
    protected OnBackClickListener onBackClickListener;

    protected BaseDialog(AppCompatActivity context) {
        this.context = new WeakReference<>(context);
    }

    /** Builds the dialog's content; called once per show, inside the host window. */
    protected abstract View createView(DialogHelper host);

    /** Shows on the next main-loop turn, like the library, so that settings chained after show() apply. */
    protected void showDialog() {
        if (showPending || isShow) {
            return;
        }
        showPending = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (showPending) {
                showPending = false;
                showNow();
            }
        });
    }

    private void showNow() {
        AppCompatActivity activity = context.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogHelper host = new DialogHelper(activity, themeResId, this);
        dialog = new WeakReference<>(host);
        host.requestWindowFeature(Window.FEATURE_NO_TITLE);
        host.setContentView(createView(host));
        host.setCancelable(cancelable);
        Window window = host.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            if (fullScreen) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        host.setOnDismissListener(d -> {
            isShow = false;
            if (DialogSettings.dialogLifeCycleListener != null) {
                DialogSettings.dialogLifeCycleListener.onDismiss(this);
            }
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        if (DialogSettings.dialogLifeCycleListener != null) {
            DialogSettings.dialogLifeCycleListener.onCreate(this);
        }
        host.show();
        isShow = true;
        if (DialogSettings.dialogLifeCycleListener != null) {
            DialogSettings.dialogLifeCycleListener.onShow(this);
        }
        if (onShowListener != null) {
            onShowListener.onShow(this);
        }
    }

    public void doDismiss() {
        showPending = false;
        DialogHelper host = dialog == null ? null : dialog.get();
        if (host != null && host.isShowing()) {
            host.dismiss();
        }
    }

    protected void applyCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        DialogHelper host = dialog == null ? null : dialog.get();
        if (host != null) {
            host.setCancelable(cancelable);
        }
    }

    protected static void applyTextInfo(TextView view, TextInfo textInfo) {
        if (textInfo != null) {
            textInfo.apply(view);
        }
    }
}
