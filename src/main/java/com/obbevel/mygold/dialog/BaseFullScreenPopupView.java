package com.obbevel.mygold.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.obbevel.mygold.utils.ActivityTracker;

/**
 * Reports open on doAfterShow() and closed on doAfterDismiss() to ActivityTracker, always after the superclass step,
 * keyed by the concrete subclass's full class name.
 */
public class BaseFullScreenPopupView extends FullScreenPopupView {
    public BaseFullScreenPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void doAfterShow() {
        super.doAfterShow();
        ActivityTracker.getInstance().onPopupStateChanged(true,  this.getClass().getName());
    }

    @Override
    public void doAfterDismiss() {
        super.doAfterDismiss();
        ActivityTracker.getInstance().onPopupStateChanged(false, this.getClass().getName());
    }
}
