/*
 * FrameLayout that installs an accessibility delegate from every constructor and filters touch
 * input in dispatchTouchEvent. Down, move and up events whose device id is 0 are logged and
 * consumed, so children never see them. The same actions from a nonzero device first run
 * pendingAction once and then go to normal dispatch. All other actions pass straight through.
 */
package com.obbevel.mygold.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.ErrorLogger;

import app.ads.AccessibilityHelper;

public class BlockAcsView extends FrameLayout {
    public BlockAcsView(@NonNull Context context) {
        super(context);
        AccessibilityHelper.installDelegate(this);
    }

    public BlockAcsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AccessibilityHelper.installDelegate(this);
    }

    public BlockAcsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AccessibilityHelper.installDelegate(this);
    }

    /**
     * One-shot hook that runs before the next accepted down, move or up event reaches the children
     * and is then cleared; a dropped event leaves it pending.
     */
    public Runnable pendingAction;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
