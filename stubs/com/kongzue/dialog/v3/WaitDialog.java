// Stand-in for Kongzue DialogV3's WaitDialog (com.kongzue.dialog): a spinner with a message until dismissed.
package com.kongzue.dialog.v3;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class WaitDialog extends TipDialog {
    private static final List<WaitDialog> waitDialogs = new ArrayList<>();

    private WaitDialog(AppCompatActivity context, CharSequence message) {
        super(context, message);
    }

    public static WaitDialog show(AppCompatActivity context, String message) {
        WaitDialog waitDialog = new WaitDialog(context, message);
        waitDialog.cancelable = false;
        waitDialogs.add(waitDialog);
        waitDialog.showDialog();
        return waitDialog;
    }

    /** Dismisses every wait dialog still shown (or about to be). */
    public static void dismiss() {
        List<WaitDialog> all = new ArrayList<>(waitDialogs);
        waitDialogs.clear();
        for (WaitDialog waitDialog : all) {
            waitDialog.doDismiss();
        }
    }

    @Override
    public void doDismiss() {
        waitDialogs.remove(this);
        super.doDismiss();
    }

    @Override
    protected LinearLayout createBox(DialogHelper host) {
        LinearLayout box = super.createBox(host);
        box.addView(new ProgressBar(host.getContext()));
        return box;
    }
}
