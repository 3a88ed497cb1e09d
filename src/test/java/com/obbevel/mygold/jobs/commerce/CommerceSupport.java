package com.obbevel.mygold.jobs.commerce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.testing.BackendRule;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Server;

/** Shared steps of the commerce jobs' tests: a logged-in user at the backend stand-in, waiting, screen texts. */
public abstract class CommerceSupport {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A new test is a new process: the statics the app keeps per process start over. */
    @Before
    public void newProcess() throws Exception {
        setStatic(AppServer.class, "initCalled", false);
        setStatic(AppServer.class, "config", null);
        setStatic(AppServer.class, "configHasComplete", false);
        setStatic(app.ads.AdSdkManager.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        ActivityTracker.getInstance().getActivityStack().clear();
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("privacyAgreed", 1);
    }

    /** Requests still on the way end here, so their answers do not land in the next test. */
    @After
    public void settleRequests() {
        if (HttpClientFactory.okHttpClient != null) {
            waitFor(() -> HttpClientFactory.okHttpClient.dispatcher().runningCallsCount() == 0);
        }
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected Server.User login() {
        Server.User u = new Server.User();
        u.uid = "888" + backend.server().users.size();
        u.name = "买家";
        u.token = "tok" + u.uid;
        backend.server().users.put(u.uid, u);
        AppServer.setToken(u.token);
        AppServer.setUid(u.uid);
        return u;
    }

    /** The main screen as the app shows it after start. */
    protected static MainActivityV2 startMain() {
        AppServer.initConfig();
        waitFor(() -> AppServer.getConfig2() != null && TTAdSdk.isSdkReady());
        // created and resumed without a layout pass: activity_main_v2's root is not the RelativeLayout
        // the tab switch's layout params are made for (core area)
        MainActivityV2 ma = Robolectric.buildActivity(MainActivityV2.class).create().start().postCreate(null).resume().get();
        waitFor(() -> texts(ma.getWindow().getDecorView()).contains("首页"));
        return ma;
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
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

    /** The view with this id in the most recently shown dialog that shows one. */
    protected static View dialogViewById(int id) {
        View found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                View v = d.getWindow().getDecorView().findViewById(id);
                if (v != null && v.isShown()) {
                    found = v;
                }
            }
        }
        return found;
    }

    /** Waits for the activity or the application to start one of the given class; returns its intent. */
    protected static Intent waitForStart(Activity from, Class<?> target) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
