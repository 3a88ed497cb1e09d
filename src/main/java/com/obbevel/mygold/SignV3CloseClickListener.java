package com.obbevel.mygold;

import android.view.View;

import u4.b_2;

/**
 * Handler for img_dialog_close. It only calls dialog.g().
 */
public class SignV3CloseClickListener implements View.OnClickListener {
    public final SignV3Binder binder;
    public final b_2 dialog;

    public SignV3CloseClickListener(SignV3Binder binder, b_2 dialog){
        this.binder = binder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.g();
    }
}
