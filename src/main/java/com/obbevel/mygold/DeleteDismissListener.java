/*
 * Reports the delete-account popup as closed to ActivityTracker, pairing with
 * DeleteConfirmListener through the same "deleteUserDialog" tag.
 */
package com.obbevel.mygold;

import com.obbevel.mygold.utils.ActivityTracker;

import com.kongzue.dialog.interfaces.OnDismissListener;

public class DeleteDismissListener implements OnDismissListener {

    public final DeleteAccountClickListener owner;

    public DeleteDismissListener(DeleteAccountClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        ActivityTracker.getInstance().onPopupStateChanged(false, "deleteUserDialog");
    }
}
