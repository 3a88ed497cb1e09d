/*
 * Tells ActivityTracker that the delete-account popup has appeared, under the tag
 * "deleteUserDialog" that DeleteDismissListener later reports as closed.
 */
package com.obbevel.mygold;

import com.kongzue.dialog.util.BaseDialog;
import com.obbevel.mygold.utils.ActivityTracker;

import com.kongzue.dialog.interfaces.OnShowListener;

public class DeleteConfirmListener implements OnShowListener {

    public final DeleteAccountClickListener owner;

    public DeleteConfirmListener(DeleteAccountClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(BaseDialog baseDialog) {
        ActivityTracker.getInstance().onPopupStateChanged(true, "deleteUserDialog");
    }
}
