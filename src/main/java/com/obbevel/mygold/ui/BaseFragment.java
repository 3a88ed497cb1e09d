/*
 * Base fragment that reports lifecycle and visibility events to Reporter and keeps its event-bus
 * subscription in step with whether it is shown. Each report carries the class name,
 * sessionStartTime and the current ElapsedTimer value, and sessionStartTime is reset whenever the
 * fragment starts unhidden or is unhidden. It registers on attach, on start and resume while not
 * hidden, and on unhide. It unregisters on stop or hide unless keepAliveWhenHidden is set, and
 * always on destroy.
 */
package com.obbevel.mygold.ui;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.obbevel.mygold.base.VisibilityFragment;
import com.obbevel.mygold.utils.EventBusHelper;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.Reporter;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import events.LoginEvent;

public class BaseFragment extends VisibilityFragment {
    /**
     * Set at construction so that reports made before onStart still carry a start time.
     */
    public long sessionStartTime = ElapsedTimer.getElapsed();

    /**
     * Measured with SystemClock.elapsedRealtime, not ElapsedTimer; it stays 0 until
     * onBecomeVisible runs, and in that case onBecomeInvisible reports the whole elapsedRealtime
     * as the duration.
     */
    public long visibleStartTime;
    /**
     * When true, hiding or stopping keeps the bus subscription so events keep arriving; onDestroy
     * still unregisters.
     */
    public boolean keepAliveWhenHidden = false;

    private void registerEventBus() {
        EventBusHelper.register(this);
    }

    public String type;
    @Override
    public void onBecomeInvisible() {
        super.onBecomeInvisible();

        long currentTime = SystemClock.elapsedRealtime();
        reportDuration("onInvisible", "Invisible", currentTime - this.visibleStartTime, null);
    }

    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();

        this.visibleStartTime = SystemClock.elapsedRealtime();
        reportEvent("onVisible", "visible", null);
    }

    public String getType() {
        return type;
    }

    static public class ReportData {
        public Object param1;
        public Object param2;
        public Object param3;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void onAnalyticsEvent(Object param1, Object param2, Object param3) {
    }

    public interface OnCloseListener {
        void onClose(BaseFragment target);
    }

    public OnCloseListener closeListener;

    public void notifyClose() {
        if (closeListener != null) {
            closeListener.onClose(this);
        }
    }

    public ReportData createReportData() {
        return new ReportData();
    }

    public void reportDuration(String action, String info, long duration, Map<String, String> extra) {
        com.obbevel.mygold.utils.Reporter.recordWithDuration(getClass().getName(), "", sessionStartTime, ElapsedTimer.getElapsed(), action, info, duration, extra);
    }

    public void reportEvent(String action, String info, Map<String, String> extra) {
        com.obbevel.mygold.utils.Reporter.report(getClass().getName(), "", sessionStartTime, ElapsedTimer.getElapsed(), action, info, extra);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        registerEventBus();
    }

    public final void unregisterEventBus() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterEventBus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            sessionStartTime = ElapsedTimer.getElapsed();
        }
        if (!hidden) {
            registerEventBus();
        } else if (keepAliveWhenHidden) {
        } else {
            unregisterEventBus();
        }

        reportEvent("onHiddenChanged", hidden ? "hidden" : "visible", null);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent e) {
    }

    @Override
    public void onPause() {
        super.onPause();

        reportEvent("onPause", isHidden() ? "hidden" : "visible", null);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isHidden()) {
            // This branch runs only when the fragment is not hidden, so the info is always
            // visible.
            reportEvent("onResume", isHidden() ? "hidden" : "visible", null);

            registerEventBus();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        if (!isHidden()) {
            sessionStartTime = ElapsedTimer.getElapsed();

            registerEventBus();
        }

        reportEvent("onStart", isHidden() ? "hidden" : "visible", null);
    }

    @Override
    public void onStop() {
        // Reported before unregistering and before super.onStop.
        reportEvent("onStop", isHidden() ? "hidden" : "visible", null);

        if (!keepAliveWhenHidden) {
            unregisterEventBus();
        }

        super.onStop();
    }

    public void setCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }
}
