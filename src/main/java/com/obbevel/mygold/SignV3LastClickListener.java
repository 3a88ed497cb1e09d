/*
 * Click handler for the larger last-day slot. It shows that final item in the task card, with
 * repeated taps filtered by SafeClickListener.
 */
package com.obbevel.mygold;

import android.view.View;

import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.utils.SafeClickListener;

import com.kongzue.dialog.v3.CustomDialog;

public class SignV3LastClickListener extends SafeClickListener {
    public final SignV3Binder binder;
    public final CustomDialog dialog;
    public final View view;
    public final ChatsServiceBackend.SignV3Item item;

    public SignV3LastClickListener(SignV3Binder binder, CustomDialog dialog, View view, ChatsServiceBackend.SignV3Item item){
        this.binder = binder;
        this.dialog = dialog;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onSafeClick(View v) {
        binder.bindTaskItem(dialog, view, item);
    }
}
