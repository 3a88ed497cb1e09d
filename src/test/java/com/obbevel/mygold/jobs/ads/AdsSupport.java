package com.obbevel.mygold.jobs.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obbevel.mygold.ad.InterstitialAdManager;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.testing.BackendRule;
import com.obbevel.mygold.utils.ActivityTracker;
import com.tencent.mmkv.MMKV;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import server.Server;

/** Shared steps of the ads jobs' tests: a fresh process, a logged-in user, the config and ad SDK as the app loads them. */
public abstract class AdsSupport {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void newProcess() throws Exception {
        setStatic(AppServer.class, "initCalled", false);
        setStatic(AppServer.class, "config", null);
        setStatic(AppServer.class, "configHasComplete", false);
        setStatic(app.ads.AdSdkManager.class, "instance", null);
        RewardAdManager.holders = new ConcurrentHashMap<>();
        RewardAdManager.ads.clear();
        InterstitialAdManager.managers = null;
        InterstitialAdManager.dialogTaskRunning = false;
        InterstitialAdManager.intervalTimer = null;
        InterstitialAdManager.callbackRef = null;
        ActivityTracker.getInstance().getActivityStack().clear();
        com.obbevel.mygold.chat.RewardAdReporter.adRecords.clear();
        EventBus.getDefault().removeAllStickyEvents();
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("privacyAgreed", 1);
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).remove("appConfig27com.obbevel.fanyiyi");
        // the process lifecycle starts over: no activity started yet
        Object owner = ProcessLifecycleOwner.get();
        setField(owner, "mStartedCounter", 0);
        setField(owner, "mResumedCounter", 0);
        setField(owner, "mPauseSent", true);
        setField(owner, "mStopSent", true);
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        if (registry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        // what the lifecycle-process library's manifest provider does at process start
        java.lang.reflect.Method init = ProcessLifecycleOwner.class.getDeclaredMethod("init", android.content.Context.class);
        init.setAccessible(true);
        init.invoke(null, com.obbevel.mygold.Application.get());
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts an activity the way the system does for its intent. */
    protected <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c;
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    static void setField(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A user known to the backend, logged in on the app side. */
    protected Server.User login() {
        Server.User u = new Server.User();
        u.uid = "888" + backend.server().users.size();
        u.name = "看广告的人";
        u.token = "tok" + u.uid;
        backend.server().users.put(u.uid, u);
        AppServer.setToken(u.token);
        AppServer.setUid(u.uid);
        return u;
    }

    /** The config load the app runs at start (it also starts the ad SDK once an activity is alive). */
    protected static void loadConfigAndAdSdk() {
        AppServer.initConfig();
        waitFor(() -> AppServer.getConfig(com.obbevel.mygold.Application.get()).configHasComplete && TTAdSdk.isSdkReady());
    }

    /** Idles the main looper (and its clock) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, () -> "");
    }

    protected static void waitFor(BooleanSupplier condition, java.util.function.Supplier<String> state) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting " + state.get());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
