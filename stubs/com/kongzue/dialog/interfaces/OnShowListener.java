// Stand-in for Kongzue DialogV3's OnShowListener (com.kongzue.dialog): told when a dialog is on screen.
package com.kongzue.dialog.interfaces;

import com.kongzue.dialog.util.BaseDialog;

public interface OnShowListener {
    void onShow(BaseDialog dialog);
}
