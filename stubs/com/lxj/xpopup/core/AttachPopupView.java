// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup): a small popup over the window (no anchor is
// given by the app, so it sits in the centre).
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context);
    }
}
