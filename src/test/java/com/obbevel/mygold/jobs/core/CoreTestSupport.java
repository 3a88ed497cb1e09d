package com.obbevel.mygold.jobs.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.SplashActivity;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the core job tests: process-wide state between tests, waiting on the app. */
final class CoreTestSupport {
    private CoreTestSupport() {
    }

    /** A new test is a new process: clears the statics the app keeps per process. */
    static void newProcess() throws Exception {
        setStatic("com.obbevel.mygold.service.AppServer", "initCalled", false);
        setStatic("com.obbevel.mygold.service.AppServer", "handled", false);
        setStatic("com.obbevel.mygold.service.AppServer", "config", null);
        setStatic("com.obbevel.mygold.service.AppServer", "configHasComplete", false);
        setStatic("com.obbevel.mygold.MainActivityV2", "configLoaded", false);
        setStatic("com.obbevel.mygold.SplashActivity", "lastShowTime", 0L);
        EventBus.getDefault().removeAllStickyEvents();
        com.obbevel.mygold.utils.ActivityTracker.getInstance().getActivityStack().clear();
        com.obbevel.mygold.utils.Reporter.logItems.clear();
        com.obbevel.mygold.utils.Reporter.sending.set(false);
        com.obbevel.mygold.utils.Reporter.requestBody = null;
        // Frames only when the clock moves: the splash progress bar animates forever.
        ShadowChoreographer.setPaused(true);
    }

    static void setStatic(String cls, String name, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper (and its clock) in small steps until the condition holds. */
    static boolean waitFor(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Waits for the activity to start another activity of the given class and returns the intent. */
    static Intent waitForStart(Activity from, Class<?> target, long maxMillis) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, maxMillis);
        return found[0];
    }

    /** Later start (privacy agreed): Splash until it opens the main screen, then the main screen. */
    static ActivityController<MainActivityV2> startToMain() {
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

    /** The first visible view showing exactly this text. */
    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Visible texts under the view, in layout order. */
    static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
