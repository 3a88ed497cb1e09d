package com.obbevel.mygold.jobs.money;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obbevel.mygold.ad.InterstitialAdManager;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.chat.RewardAdReporter;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.testing.BackendRule;
import com.obbevel.mygold.utils.ActivityTracker;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import server.Server;

/** Shared steps of the money jobs' tests: a logged-in user at the backend stand-in, waiting, screen texts. */
public abstract class MoneySupport {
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
        RewardAdManager.holders = new ConcurrentHashMap<>();
        RewardAdManager.ads.clear();
        InterstitialAdManager.managers = null;
        RewardAdReporter.adRecords = new LinkedList<>();
        RewardAdReporter.rewardDialogShowing = false;
        RewardAdReporter.extras = null;
        ActivityTracker.getInstance().getActivityStack().clear();
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("privacyAgreed", 1);
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The config load the app runs at start (it also starts the ad SDK once an activity is alive). */
    protected static void loadConfigAndAdSdk() {
        AppServer.initConfig();
        waitFor(() -> AppServer.getConfig2() != null && AppServer.getConfig2().mRewardAd != null && TTAdSdk.isSdkReady());
    }

    /** A page jump as the app's screens and the backend's answers post it; the top activity handles it. */
    protected static void gotoPage(String... args) {
        EventBus.getDefault().post(args.length == 1 ? new GotoPageMessage(args[0])
                : args.length == 2 ? new GotoPageMessage(args[0], args[1]) : new GotoPageMessage(args[0], args[1], args[2]));
    }

    /** A user known to the backend with the given balance (1/10000 yuan), logged in on the app side. */
    protected Server.User login(long money) {
        Server.User u = new Server.User();
        u.uid = "777" + backend.server().users.size();
        u.name = "测试用户";
        u.token = "tok" + u.uid;
        u.money = money;
        backend.server().users.put(u.uid, u);
        AppServer.setToken(u.token);
        AppServer.setUid(u.uid);
        return u;
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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

    /** Texts of every dialog on screen. */
    protected static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                out.addAll(texts(d.getWindow().getDecorView()));
            }
        }
        return out;
    }

    /** The visible view in a shown dialog whose text is the given one. */
    protected static View dialogView(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                View v = find(d.getWindow().getDecorView(), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The view with this id in the most recently shown dialog that has one. */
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

    /** Waits for the activity to start one of the given class; returns its intent. */
    protected static android.content.Intent waitForStart(android.app.Activity from, Class<?> target) {
        final android.content.Intent[] found = new android.content.Intent[1];
        waitFor(() -> {
            android.content.Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
