package com.obbevel.mygold;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.model.ActionModel;
import com.obbevel.mygold.model.FrontModel;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.Reporter;

import java.util.List;
import java.util.Map;

/**
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS. When the reason is the home key, the recent-apps list
 * or "fs_gesture", it runs the next configured front action and sends a throttled report.
 */
@Keep
public class HomeTaskBroadcastReceiver extends BroadcastReceiver {
    private String TAG = "xxq";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private long lastTaskListTime;
    private long lastHomeTime;
    private int doActionNum = 0;
    private long lastActionTime = 0;
    private FrontModel frontModel;

    public HomeTaskBroadcastReceiver() {
        report("HomeTaskBroadcastReceiver", "init", null);
        LogUtils.info("xxq", "HomeTaskBroadcastReceiver: 注册广播 ");
    }

    /**
     * Dispatches at most one action per call, taking actionList entries in order. An entry with a
     * null or empty action does not advance doActionNum, so later calls stay on that same entry.
     */
    private void moveToFrontTaskWithAction(String from) {
        // The config is read once and cached. If it yields null, it is read again on the next
        // call.
        if (frontModel == null) {
            frontModel = AppServer.getConfig(Application.get()).frontModel;
        }
        if (frontModel != null && frontModel.enable) {
            List<ActionModel> actionList = frontModel.actionList;
            if (actionList != null && !actionList.isEmpty()) {
                // Once every entry has been dispatched, each further call only reports and
                // returns. The counter never resets for this receiver instance.
                if(doActionNum >= frontModel.actionList.size()){
                    report("HomeTaskBroadcastReceiver", "outSie", ImmutableMap.of("doActionNum", doActionNum + "",
                            "allSize", frontModel.actionList.size() + "", "from", from));
                    return;
                }
                // lastActionTime starts at 0, so the first gap equals the current epoch millis and
                // passes any realistic timeInterval.
                long intervalTime = System.currentTimeMillis() - lastActionTime;
                if (intervalTime < frontModel.timeInterval) {
                    report("HomeTaskBroadcastReceiver", "timeInterval", ImmutableMap.of("timeInterval", intervalTime + "",
                            "frontModelTimeInterval", frontModel.timeInterval + "", "from", from));
                    return;
                }
                ActionModel actionModel = frontModel.actionList.get(doActionNum);
                if (actionModel != null && !TextUtils.isEmpty(actionModel.action)) {
                    Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                    LogUtils.info(TAG, "moveToFrontTaskWithAction: topActivity = " + (topActivity == null ? "null" : topActivity.getClass().getName()));
                    // "actionView" is dispatched without bringing the app forward. Any other
                    // action first moves the top activity to the front, or launches the app when
                    // no activity is tracked.
                    if (!TextUtils.equals("actionView",actionModel.action)) {
                        if (topActivity != null) {
                            ActivityTracker.getInstance().moveToFront(topActivity);
                        } else {
                            ActivityTracker.getInstance().launchApp(Application.get());
                        }
                    }
                    LogUtils.info(TAG, "moveToFrontTaskWithAction: 当前执行的 action = " + actionModel.action);
                    GotoPageMessage gotoPageMessage = new GotoPageMessage(actionModel.action
                            , actionModel.param0, actionModel.param1);
                    gotoPageMessage.from = from;
                    ActionManager.handleGotoPage(gotoPageMessage);
                    report("HomeTaskBroadcastReceiver", "GotoPageMessage", ImmutableMap.of("action", Strings.nullToEmpty(actionModel.action),
                            "param0", Strings.nullToEmpty(actionModel.param0), "param1", Strings.nullToEmpty(actionModel.param1), "from", from));
                    // Both values are updated only after a dispatch, so the interval is measured
                    // from the previous dispatched action.
                    doActionNum++;
                    lastActionTime = System.currentTimeMillis();
                }

            }
        }
    }

    private void report(String eventId, String name, Map<String, String> extra) {
        Reporter.report(this.getClass().getSimpleName(), "", 0L, 0L, eventId, name, extra);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("reportTag", "onReceive: lastTaskListTime = " + lastTaskListTime + "  lastHomeTime = " + lastHomeTime);
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) { //关闭系统对话框
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            LogUtils.info(TAG, "onReceive: reason = " + reason);
            // An empty or missing reason ends handling before any action runs.
            if (TextUtils.isEmpty(reason)) {
                return;
            }
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                LogUtils.info(TAG, "onReceive: 回到桌面  homekey");
                // The action is attempted before the 800 ms check, so that check limits only the
                // report, never the action.
                moveToFrontTaskWithAction("home");
                if (System.currentTimeMillis() - lastHomeTime > 800) {
                    lastHomeTime = System.currentTimeMillis();
                    report("HomeTaskBroadcastReceiver", "home", null);
                }

            } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                LogUtils.info(TAG, "onReceive: 任务列表");
                moveToFrontTaskWithAction("taskList");
                if (System.currentTimeMillis() - lastTaskListTime > 800) {
                    lastTaskListTime = System.currentTimeMillis();
                    report("HomeTaskBroadcastReceiver", "taskList", null);
                }

            } else if (TextUtils.equals("fs_gesture", reason)) {
                LogUtils.info(TAG, "onReceive: 回到桌面  fs_gesture");
                // "fs_gesture" shares lastHomeTime with the home key, so either one within 800 ms
                // of the other produces a single "home" report.
                moveToFrontTaskWithAction("home");
                if (System.currentTimeMillis() - lastHomeTime > 800) {
                    lastHomeTime = System.currentTimeMillis();
                    report("HomeTaskBroadcastReceiver", "home", null);
                }
            }


        }
    }
}
