// Stand-in for Kongzue DialogV3's OnDismissListener (com.kongzue.dialog): told when a dialog is gone.
package com.kongzue.dialog.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
