/*
 * Toast strategy that gives every toast a display duration of 0.
 */
package com.obbevel.mygold.utils;

import com.hjq.toast.ToastStrategy;

public class ZeroLengthCounter extends ToastStrategy {
    @Override
    public int computeShowDuration(CharSequence node) {
        return 0;
    }
}
