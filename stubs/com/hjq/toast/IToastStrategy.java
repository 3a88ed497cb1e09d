// Stand-in for Toaster's IToastStrategy (com.hjq.toast): decides how a toast is shown.
package com.hjq.toast;

public interface IToastStrategy {
    /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG for this text. */
    int computeShowDuration(CharSequence text);
}
