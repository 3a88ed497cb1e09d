package com.obbevel.mygold.jobs.drama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obbevel.mygold.service.AppServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Server;

/** Shared steps of the drama/animal/children job tests. */
final class DramaSupport {
    private DramaSupport() {
    }

    /** A new test is a new process: clears the statics the app keeps per process (as the core tests do). */
    static void newProcess() throws Exception {
        setStatic("com.obbevel.mygold.service.AppServer", "initCalled", false);
        setStatic("com.obbevel.mygold.service.AppServer", "handled", false);
        setStatic("com.obbevel.mygold.service.AppServer", "config", null);
        setStatic("com.obbevel.mygold.service.AppServer", "configHasComplete", false);
        setStatic("com.obbevel.mygold.MainActivityV2", "configLoaded", false);
        setStatic("com.obbevel.mygold.SplashActivity", "lastShowTime", 0L);
        EventBus.getDefault().removeAllStickyEvents();
    }

    static void setStatic(String cls, String name, Object value) throws Exception {
        java.lang.reflect.Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Signs the app in as the seed user 10001 (the token the login endpoints would hand out). */
    static void signIn(Server server) {
        Server.User u = server.users.get("10001");
        u.token = "drama-test-token";
        AppServer.setToken(u.token);
        AppServer.setUid(u.uid);
    }

    /** A host activity with the fragment added the way MainActivityV2 adds a tab. */
    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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

    static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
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
}
