// Stand-in for ByteDance AppLog (com.bytedance.applog.AppLog): no tracking service here; init takes the SDK config (app.track.AppConfig), makes this device's ids and hands them to the observers (app.track.TrackerCallback).
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.track.AppConfig;
import app.track.TrackerCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class AppLog {
    private static final IAppLogInstance INSTANCE = new IAppLogInstance() {
    };
    private static final List<TrackerCallback> observers = new ArrayList<>();
    private static String did;
    private static String iid;
    private static String ssid;

    public static IAppLogInstance getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, AppConfig config) {
        init(context, config, null);
    }

    public static void init(Context context, AppConfig config, Activity activity) {
        if (did != null) {
            return;
        }
        Random random = new Random();
        did = Long.toString(random.nextLong() & Long.MAX_VALUE);
        iid = Long.toString(random.nextLong() & Long.MAX_VALUE);
        ssid = UUID.randomUUID().toString();
        for (TrackerCallback observer : new ArrayList<>(observers)) {
            notifyIdLoaded(observer);
        }
    }

    // An observer added after init learns the ids at once, as one added before learns them at init.
    public static void addDataObserver(TrackerCallback observer) {
        observers.add(observer);
        if (did != null) {
            notifyIdLoaded(observer);
        }
    }

    // The observer's first callback (onDeepLink in app.track) receives the loaded ids.
    private static void notifyIdLoaded(TrackerCallback observer) {
        final String d = did;
        final String i = iid;
        final String s = ssid;
        new Handler(Looper.getMainLooper()).post(() -> observer.onDeepLink(d, i, s));
    }
}
