package com.obbevel.mygold.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.ad.InterstitialAdManager;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.chat.RewardAdReporter;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import adscreen.AdScreen;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import server.Server;

/** Steps every area's job tests share: a new process, waiting on the app, reading the screen. */
public abstract class AppTestSupport {
    protected AppTestSupport() {
    }

    /** A new test is a new process: the statics the app keeps per process start over. */
    public static void resetProcessState() throws Exception {
        setStatic(AppServer.class, "initCalled", false);
        setStatic(AppServer.class, "handled", false);
        setStatic(AppServer.class, "config", null);
        setStatic(AppServer.class, "configHasComplete", false);
        setStatic(MainActivityV2.class, "configLoaded", false);
        setStatic(SplashActivity.class, "lastShowTime", 0L);
        setStatic(app.ads.AdSdkManager.class, "instance", null);
        RewardAdManager.holders = new ConcurrentHashMap<>();
        RewardAdManager.ads.clear();
        InterstitialAdManager.managers = null;
        InterstitialAdManager.dialogTaskRunning = false;
        InterstitialAdManager.intervalTimer = null;
        InterstitialAdManager.callbackRef = null;
        RewardAdReporter.adRecords = new LinkedList<>();
        RewardAdReporter.rewardDialogShowing = false;
        RewardAdReporter.extras = null;
        ActivityTracker.getInstance().getActivityStack().clear();
        Reporter.logItems.clear();
        Reporter.sending.set(false);
        Reporter.requestBody = null;
        setStatic(events.EventFlusher.class, "scheduled", false);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** A new process with the privacy policy already agreed and no subscriber left from an earlier test. */
    public static void resetAgreedProcess() throws Exception {
        resetProcessState();
        setStatic(EventBus.class, "defaultInstance", null);
        com.tencent.mmkv.MMKV.defaultMMKV(com.tencent.mmkv.MMKV.MULTI_PROCESS_MODE, null).putInt("privacyAgreed", 1);
    }

    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A user known to the backend stand-in, logged in on the app side. */
    public static Server.User loginAs(Server server, String uid, String name, long money) {
        Server.User u = new Server.User();
        u.uid = uid;
        u.name = name;
        u.token = "tok" + uid;
        u.money = money;
        server.users.put(uid, u);
        AppServer.setToken(u.token);
        AppServer.setUid(u.uid);
        return u;
    }

    /** Later start (privacy agreed): Splash until it opens the main screen, then the main screen. */
    public static ActivityController<MainActivityV2> startToMain() {
        // Frames only when the clock moves: the splash progress bar animates forever, and unpaused frames
        // run the app's clock past its 5 s config fallback before the config's answer arrives.
        ShadowChoreographer.setPaused(true);
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("privacyAgreed", 1);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = waitForStart(splash.get(), MainActivityV2.class, 40000);
        if (main == null) {
            throw new AssertionError("splash never opened the main screen");
        }
        ActivityController<MainActivityV2> ma = Robolectric.buildActivity(MainActivityV2.class, main).setup();
        waitFor(() -> findText(ma.get().getWindow().getDecorView(), "我的") != null, 5000);
        return ma;
    }

    /** A host activity with the fragment added the way MainActivityV2 adds a tab. */
    public static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Runs the main looper (and its clock) in small steps until the condition holds; false once both the
     * wall clock (answers from other threads) and the looper's clock (the app's timers) are past maxMillis.
     */
    public static boolean waitFor(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        long clockEnd = SystemClock.uptimeMillis() + maxMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end && SystemClock.uptimeMillis() > clockEnd) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** As above, and fails the test on timeout (HTTP answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        if (!waitFor(condition, 20000)) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** Waits for the app to start an activity of the given class (or a subclass); returns its intent, or null on timeout. */
    public static Intent waitForStart(ContextWrapper from, Class<?> target, long maxMillis) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && target.isAssignableFrom(classOf(next))) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, maxMillis);
        return found[0];
    }

    public static Intent waitForStart(ContextWrapper from, Class<?> target) {
        return waitForStart(from, target, 20000);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return Object.class;
        }
    }

    /** Brings up the screen the intent starts, as the system does, when it is an ad SDK's own screen; else null. */
    public static ActivityController<? extends AdScreen> adScreen(Intent intent) {
        Class<?> cls = classOf(intent);
        return AdScreen.class.isAssignableFrom(cls) ? Robolectric.buildActivity(cls.asSubclass(AdScreen.class), intent).setup() : null;
    }

    /** The ad SDK's own screen that the app's ad starts next, brought up as the system does. */
    public static ActivityController<? extends AdScreen> adScreen() {
        Intent intent = waitForStart(RuntimeEnvironment.getApplication(), AdScreen.class);
        if (intent == null) {
            throw new AssertionError("no ad screen started");
        }
        return adScreen(intent);
    }

    /** The user closes the ad screen once its ad shows (the SDK's close finishes it); then the system ends it. */
    public static void closeAdScreen(ActivityController<? extends AdScreen> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().finish();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user watches the ad the app shows next on its SDK's own screen, then closes it. */
    public static void watchAd() {
        closeAdScreen(adScreen());
    }

    /** Taps the view that opens the picture selector and picks a new file there (an image or a video). */
    public static String pickMedia(View opener, String name) {
        try {
            File f = new File(opener.getContext().getCacheDir(), name);
            Files.write(f.toPath(), ("image " + name).getBytes(StandardCharsets.UTF_8));
            // The selector's own double-tap guard keeps its last tap across tests, on a clock each test restarts.
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            opener.performClick();
            LocalMedia media = new LocalMedia();
            media.setRealPath(f.getPath());
            media.setCutPath(f.getPath());
            SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
            return f.getPath();
        } catch (IOException | ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Visible non-empty texts under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first visible view under root showing exactly this text. */
    public static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the given type under root (root included). */
    public static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id in the most recently shown dialog that shows one. */
    public static View dialogViewById(int id) {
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
}
