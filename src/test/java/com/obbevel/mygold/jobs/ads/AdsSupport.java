package com.obbevel.mygold.jobs.ads;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.testing.AppTestSupport;
import com.obbevel.mygold.testing.BackendRule;
import com.tencent.mmkv.MMKV;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Server;

/** Shared steps of the ads jobs' tests: a fresh process, a logged-in user, the config and ad SDK as the app loads them. */
public abstract class AdsSupport extends AppTestSupport {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void newProcess() throws Exception {
        resetProcessState();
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

    /** A user known to the backend, logged in on the app side. */
    protected Server.User login() {
        return loginAs(backend.server(), "888" + backend.server().users.size(), "看广告的人", 0);
    }

    /** The config load the app runs at start (it also starts the ad SDK once an activity is alive). */
    protected static void loadConfigAndAdSdk() {
        AppServer.initConfig();
        waitFor(() -> AppServer.getConfig(com.obbevel.mygold.Application.get()).configHasComplete && TTAdSdk.isSdkReady());
    }

    /** As waitFor, naming the state it saw on timeout. */
    protected static void waitFor(BooleanSupplier condition, java.util.function.Supplier<String> state) {
        if (!waitFor(condition, 20000)) {
            throw new AssertionError("timed out waiting " + state.get());
        }
    }
}
