package com.obbevel.mygold.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stack of the live activities, oldest first, fed by ActivityLifecycleLogger (added on create,
 * removed on destroy), and the set of popups/dialogs currently shown.
 */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<Activity> activities = new ArrayList<>();
    private final Set<String> shownPopups = new LinkedHashSet<>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public ActivityTracker init(Application application) {
        return this;
    }

    public void addActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public String getTopPageName() {
        Activity top = getTopActivity();
        return top == null ? "" : top.getClass().getName();
    }

    public List<Activity> getActivityStack() {
        return activities;
    }

    public boolean hasActivity(Class<?> cls) {
        return findActivity(cls) != null;
    }

    /**
     * The oldest tracked activity of exactly this class, or null.
     */
    public Activity findActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The activities started after the given one, in stack order (a copy).
     */
    public List<Activity> getActivitiesAbove(Activity activity) {
        int index = activities.indexOf(activity);
        if (index < 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(activities.subList(index + 1, activities.size()));
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Brings the given activity's task to the front.
     */
    public void moveToFront(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * Starts the app's launcher activity.
     */
    public void launchApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void onPopupStateChanged(boolean shown, String name) {
        if (shown) {
            shownPopups.add(name);
        } else {
            shownPopups.remove(name);
        }
    }
}
