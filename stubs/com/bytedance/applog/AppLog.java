// Stand-in for ByteDance AppLog (com.bytedance.applog.AppLog): no tracking service here; init makes this device's ids and hands them to observers.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class AppLog {
    private static final IAppLogInstance INSTANCE = new IAppLogInstance() {
    };
    private static final List<IDataObserver> observers = new ArrayList<>();
    private static String did;
    private static String iid;
    private static String ssid;

    public static IAppLogInstance getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
        init(context, config, null);
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        if (did != null) {
            return;
        }
        Random random = new Random();
        did = Long.toString(random.nextLong() & Long.MAX_VALUE);
        iid = Long.toString(random.nextLong() & Long.MAX_VALUE);
        ssid = UUID.randomUUID().toString();
        for (IDataObserver observer : new ArrayList<>(observers)) {
            notifyIdLoaded(observer);
        }
    }

    // An observer added after init learns the ids at once, as one added before learns them at init.
    public static void addDataObserver(IDataObserver observer) {
        observers.add(observer);
        if (did != null) {
            notifyIdLoaded(observer);
        }
    }

    private static void notifyIdLoaded(IDataObserver observer) {
        final String d = did;
        final String i = iid;
        final String s = ssid;
        new Handler(Looper.getMainLooper()).post(() -> observer.onIdLoaded(d, i, s));
    }
}
