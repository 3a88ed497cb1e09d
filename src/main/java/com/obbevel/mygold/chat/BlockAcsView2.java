/*
 * ConstraintLayout version of the touch filter. Each constructor installs the accessibility
 * delegate, and dispatchTouchEvent logs and consumes down, move and up events whose device id is
 * 0.
 */
package com.obbevel.mygold.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import logging.ErrorLogger;

import app.ads.AccessibilityHelper;

public class BlockAcsView2 extends ConstraintLayout {
    public BlockAcsView2(@NonNull Context context) {
        super(context);
        AccessibilityHelper.installDelegate(this);
    }

    public BlockAcsView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AccessibilityHelper.installDelegate(this);
    }

    public BlockAcsView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AccessibilityHelper.installDelegate(this);
    }

    /**
     * Cleared right after it runs, so one assignment fires at most once, on the first accepted
     * event.
     */
    public Runnable pendingAction;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is compared without masking, so cancel and multi-pointer actions never equal
        // these three and skip both the filter and pendingAction.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_DOWN ||
                ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Events with device id 0 come from no real input device and are dropped.
            if (ev.getDeviceId() == 0) {
                ErrorLogger.log("DropAcsEvent: " + ev.toString());
                return true;
            } else {
                if (pendingAction != null) {
                    pendingAction.run();
                    pendingAction = null;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
