package com.obbevel.mygold.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Application生命周期日志
 */
public class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {

    public ActivityTracker tracker;

    public ActivityLifecycleLogger(android.app.Application application) {
        tracker = ActivityTracker.getInstance().init(application);
    }

    public static String currentActivityName = "";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        tracker.addActivity(activity);
        LogUtils.debug("ActivityLifecycle", activity.getClass().getName() + " onActivityCreated->");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        tracker.removeActivity(activity);
        LogUtils.debug("ActivityLifecycle", activity.getClass().getName() + " onActivityDestroyed->");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.debug("ActivityLifecycle", activity.getClass().getName() + " onActivityPaused->");

    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.debug("ActivityLifecycle", activity.getClass().getName() + " onActivityResumed->");
        currentActivityName = activity.getClass().getName();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.debug("ActivityLifecycle", activity.getClass().getName() + " onActivitySaveInstanceState->");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils.debug("ActivityLifecycle", activity.getClass().getName() + " onActivityStarted->");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.debug("ActivityLifecycle", activity.getClass().getName() + " onActivityStopped->");
    }
}
