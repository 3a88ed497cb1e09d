// Stand-in for Kongzue DialogV3's DialogLifeCycleListener (com.kongzue.dialog): global create/show/dismiss hooks.
package com.kongzue.dialog.interfaces;

import com.kongzue.dialog.util.BaseDialog;

public interface DialogLifeCycleListener {
    void onCreate(BaseDialog dialog);

    void onShow(BaseDialog dialog);

    void onDismiss(BaseDialog dialog);
}
