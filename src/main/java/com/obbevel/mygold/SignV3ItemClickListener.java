/*
 * Rebinds the dialog's task card to whichever strip item is tapped, so the user can inspect any
 * day.
 */
package com.obbevel.mygold;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

import com.kongzue.dialog.v3.CustomDialog;

public class SignV3ItemClickListener implements OnItemClickListener {
    public final SignV3Binder binder;
    public final CustomDialog dialog;
    public final View view;

    public SignV3ItemClickListener(SignV3Binder binder, CustomDialog dialog, View view){
        this.binder = binder;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view1, int position) {
        // The card lives in the dialog's root view held in the field, not in the tapped item view
        // passed as view1.
        ChatsServiceBackend.SignV3Item item = (ChatsServiceBackend.SignV3Item) adapter.getItem(position);
        binder.bindTaskItem(dialog, view, item);
    }
}
