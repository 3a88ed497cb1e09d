// Stand-in for Kongzue DialogV3's DialogHelper (com.kongzue.dialog): the window that hosts a BaseDialog
// (a plain android.app.Dialog here).
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class DialogHelper extends Dialog {
    private final BaseDialog owner;
    private View view;

    DialogHelper(Context context, int themeResId, BaseDialog owner) {
        super(context, themeResId);
        this.owner = owner;
    }

    @Override
    public void setContentView(View view) {
        this.view = view;
        super.setContentView(view);
    }

    /** The dialog's root view. */
    public View getView() {
        return view;
    }

    @Override
    public void onBackPressed() {
        if (owner.onBackClickListener != null && owner.onBackClickListener.onBackClick()) {
            return;
        }
        super.onBackPressed();
    }
}
