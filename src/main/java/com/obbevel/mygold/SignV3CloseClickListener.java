/*
 * Click handler for the sign dialog's close button that just dismisses the dialog.
 */
package com.obbevel.mygold;

import android.view.View;

import com.kongzue.dialog.v3.CustomDialog;

/**
 * Handler for img_dialog_close. It only calls dialog.doDismiss().
 */
public class SignV3CloseClickListener implements View.OnClickListener {
    public final SignV3Binder binder;
    public final CustomDialog dialog;

    public SignV3CloseClickListener(SignV3Binder binder, CustomDialog dialog){
        this.binder = binder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.doDismiss();
    }
}
