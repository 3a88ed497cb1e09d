// Stand-in for Toaster's ToastStrategy (com.hjq.toast): the default strategy; long texts stay longer.
package com.hjq.toast;

import android.widget.Toast;

public class ToastStrategy implements IToastStrategy {
    @Override
    public int computeShowDuration(CharSequence text) {
        return text != null && text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
