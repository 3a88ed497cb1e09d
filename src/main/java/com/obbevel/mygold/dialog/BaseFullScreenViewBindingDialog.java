/*
 * Base for full-screen popups that get their views through a ViewBinding a subclass supplies, that
 * show themselves through an XPopup builder, and that report lifecycle events and touches.
 * showDialog() sets up the popup. Its callback stamps startTime on show, reports the show, back
 * and dismiss events, clears the binding on dismiss and forwards to the DialogListener. onCreate()
 * creates the binding and then calls initViews(). dispatchTouchEvent() keeps up to 200 scaled
 * touch samples per gesture, encodes and reports them on ACTION_UP, and consumes up, down and move
 * events whose device ID is 0.
 */
package com.obbevel.mygold.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.LayoutRes;
import androidx.viewbinding.ViewBinding;

import com.google.common.collect.ImmutableMap;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.ViewClickListener;

import com.lxj.xpopup.enums.PopupAnimation;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.LinkedList;
import java.util.Map;

import listener.DialogListener;

import logging.ErrorLogger;

import com.lxj.xpopup.XPopup;

import ui.PopupHelper;

public abstract class BaseFullScreenViewBindingDialog<T extends ViewBinding> extends BaseFullScreenPopupView implements View.OnClickListener, ViewClickListener {
    /**
     * Set to ElapsedTimer.getElapsed() in the onShow callback, then passed into every report so
     * that each event is tied to when this showing began.
     */
    public long startTime;
    /**
     * 0 means no layout was given, and getImplLayoutId() falls back to the superclass's layout.
     */
    public int layoutRes = 0;
    /**
     * One touch sample. time is milliseconds since the gesture's down event, x and y are scaled to
     * 0..65535 of the view's size, and size and pressure are multiplied by 255.
     */
    public static final class TouchPoint {
        public int time;
        public float x, y;
        public float size;
        public float pressure;
    }
    /**
     * Collects samples across dispatchTouchEvent() calls within one gesture. Only ACTION_UP, after
     * encoding, and ACTION_CANCEL empty it.
     */
    public LinkedList<TouchPoint> touchPoints = new LinkedList<>();
    /**
     * Zero until the first touch. After that they hold the measured size from that first touch and
     * divide each coordinate.
     */
    public int screenWidth, screenHeight;
    public Activity activity;
    public long lastTouchTime = 0;
    /**
     * Null before onCreate() and again after the dismiss callback. Only between those points can
     * subclasses use it.
     */
    public T binding;
    public DialogListener dialogListener;
    /**
     * When set, the reported screen name has it appended, so two instances of one dialog class can
     * be told apart in reports.
     */
    public String tag;
    public boolean dismissed;

    public BaseFullScreenViewBindingDialog(Activity context, @LayoutRes int layoutRes) {
        super(context);
        activity = context;
        this.layoutRes = layoutRes;
    }

    /**
     * For example, class PrizeDialog with tag "gold" gives "PrizeDialog_gold". A null or empty tag
     * gives "PrizeDialog", because TextUtils.isEmpty treats null as empty.
     */
    private String getClassName()
    {
        if(TextUtils.isEmpty(tag))
            return getClass().getSimpleName();
        else
            return  getClass().getSimpleName() + "_" + tag;
    }

    public abstract void initViews();

    public abstract T createBinding(View view);

    @Override
    public void onCreate() {
        // The binding must exist before initViews() runs, because subclasses reach their views
        // through it.
        initBinding();
        initViews();
    }

    /**
     * createBinding() receives getPopupImplView(), the inflated content of getImplLayoutId().
     */
    public void initBinding() {
        // The binding is created only once per show. The dismiss callback clears it, so the next
        // onCreate() rebinds.
        if (binding == null) {
            binding = createBinding(getPopupImplView());
        }
    }

    /**
     * Passed to dismissOnBackPressed in showDialog(). A subclass returns false to keep the dialog
     * open on back.
     */
    public boolean isCancelable()
    {
        return true;
    }


    /**
     * The subScreen and event arguments fill the same two slots that reportEvent() fills with the
     * event and the screen name.
     */
    public void reportAction(String subScreen, String event, Map<String, String> extras)
    {
        Reporter.report(getClassName(), "", startTime, ElapsedTimer.getElapsed(), subScreen, event, extras);
    }

    public void reportEvent(String event, Map<String, String> extras)
    {
        // Sends the event name in the slot where reportAction() sends subScreen, and the screen
        // name in the slot where it sends the event.
        Reporter.report(getClassName(), "", startTime, ElapsedTimer.getElapsed(), event, getClassName(), extras);
    }

    @Override
    public void onDismiss() {
        dismissed = true;
    }

    public void showDialog() {
        // Tapping outside never dismisses the dialog. Back dismisses it only when isCancelable()
        // is true, and the animation comes from getPopupAnimation(), which subclasses can
        // override.
        new XPopup.Builder(getContext())
                .dismissOnBackPressed(isCancelable())
                .dismissOnTouchOutside(Boolean.FALSE)
                .popupAnimation(getPopupAnimation())
                .setPopupCallback(new SimpleCallback() {

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        reportEvent("onBackClick", null);
                        // Reports the back press and returns false, so the event is not consumed
                        // here and the popup's own back handling still runs.
                        return false;
                    }

                    @Override
                    public void onShow(BasePopupView popupView) {
                        PopupHelper.onShown(popupView);
                        // Goes through the static setter to set this dialog's startTime from
                        // inside the anonymous callback, before the "showing" report reads it.
                        BaseFullScreenViewBindingDialog.setStartTime(BaseFullScreenViewBindingDialog.this, ElapsedTimer.getElapsed());
                        reportEvent("showing", null);
                        if (dialogListener != null) dialogListener.onShow();
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        reportEvent("onDismiss", null);
                        if(binding != null)
                        {
                            // Clearing the binding here makes initBinding() build a new one on the
                            // next onCreate(). Otherwise a second show would keep views from the
                            // earlier one.
                            binding = null;
                        }
                        if (dialogListener != null) dialogListener.onDismiss();
                    }
                })

                .asCustom(this)
                .show();
    }

    public PopupAnimation getPopupAnimation()
    {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Measured once, on the first touch, and cached. Later events divide by these same values.
        if(screenWidth == 0)
        {
            screenWidth = getMeasuredWidth();
            screenHeight = getMeasuredHeight();
        }

        // Positions are stored relative to the view size, scaled to 0..65535
        for(int i = 0; i < ev.getHistorySize(); i++)
        {
            TouchPoint point = new TouchPoint();
            // Milliseconds since ACTION_DOWN, narrowed to int. Batched historical samples are
            // added first, in order, before the event's current sample.
            point.time = (int) (ev.getHistoricalEventTime(i) - ev.getDownTime());
            point.size = ev.getHistoricalSize(i) * 255;
            // For example, x = 540 on a view 1080 wide gives 0.5 * 65535 = 32767.5.
            point.x = (ev.getHistoricalX(i)/screenWidth) * 65535;
            point.y = (ev.getHistoricalY(i)/screenHeight) * 65535;
            point.pressure = ev.getHistoricalPressure(i) * 255;
             touchPoints.addLast(point);
            // Samples are trimmed to the newest 200. The current sample below is trimmed the same
            // way.
            if(touchPoints.size() > 200)
                touchPoints.removeFirst();
        }
        {
            TouchPoint point = new TouchPoint();
            point.time = (int) (ev.getEventTime() - ev.getDownTime());
            point.size = ev.getSize() * 255;
            point.x = (ev.getX()/screenWidth) * 65535;
            point.y = (ev.getY()/screenHeight) * 65535;
            point.pressure = ev.getPressure() * 255;
            // Some devices report zero pressure. In that case the scaled size is stored instead,
            // so the field still varies from touch to touch.
            if(point.pressure == 0)
                point.pressure = point.size;
            touchPoints.addLast(point);
            // Trims like the loop above, so the oldest samples drop first and the list never grows
            // past 200.
            if(touchPoints.size() > 200)
                touchPoints.removeFirst();
        }

        if(ev.getAction() == MotionEvent.ACTION_UP)
        {
            lastTouchTime = ElapsedTimer.getElapsed();
            // The buffer is one leading byte, 8, then 8 bytes per sample: short time, short x,
            // short y, byte size, byte pressure. A full list of 200 samples gives 1 + 1600 = 1601
            // bytes before Base64.
            ByteArrayDataOutput buf = ByteStreams.newDataOutput();
            buf.writeByte(8);
            for( TouchPoint point : touchPoints )
            {
                buf.writeShort(point.time);
                // A float above 32767 narrows to a negative short (65535 becomes -1), but
                // writeShort keeps the low 16 bits, so the stored bits still read as 0..65535
                // unsigned. Times over 65535 ms wrap the same way.
                buf.writeShort((short)point.x);
                buf.writeShort((short)point.y);
                buf.writeByte((byte)point.size);
                buf.writeByte((byte)point.pressure);
            }
            String data = Base64.encodeToString(buf.toByteArray(), Base64.NO_PADDING | Base64.NO_WRAP);
            // Cleared after encoding so that the next gesture starts with an empty list.
            touchPoints.clear();

            boolean enabled = false;
            AccessibilityManager manager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (manager != null) {
                enabled = manager.isEnabled();
            }

            // Sent under subScreen "touch" and event "up", with the encoded samples, the event's
            // device ID and whether an accessibility service is enabled.
            reportAction("touch", "up", ImmutableMap.of("data",data, "deviceId", Integer.toString(ev.getDeviceId()), "acsEnabled", Boolean.toString(enabled)));
        }
        if(ev.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // A cancelled gesture is discarded without being reported.
            touchPoints.clear();
        }
        // Touch events with device id 0 are not from real hardware and are dropped
        if((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE)
            && ev.getDeviceId() == 0) {
            ErrorLogger.log("DropAcsEvent: "+ev.toString());
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getImplLayoutId() {
        // A nonzero layoutRes from the constructor wins over the superclass's layout.
        if(layoutRes != 0)
            return layoutRes;
        return  super.getImplLayoutId();
    }


    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Static, so the anonymous callback in showDialog() can set the field on the enclosing dialog.
     */
    public static void setStartTime(BaseFullScreenViewBindingDialog dialog, long startTime) {
        dialog.startTime = startTime;
    }
}
