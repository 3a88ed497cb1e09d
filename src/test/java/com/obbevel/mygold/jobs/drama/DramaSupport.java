package com.obbevel.mygold.jobs.drama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.testing.AppTestSupport;

import server.Server;

/** Shared steps of the drama/animal/children job tests. */
final class DramaSupport extends AppTestSupport {
    private DramaSupport() {
    }

    /** A new test is a new process: clears the statics the app keeps per process (as the core tests do). */
    static void newProcess() throws Exception {
        resetProcessState();
    }

    /** Signs the app in as the seed user 10001 (the token the login endpoints would hand out). */
    static void signIn(Server server) {
        Server.User u = server.users.get("10001");
        u.token = "drama-test-token";
        AppServer.setToken(u.token);
        AppServer.setUid(u.uid);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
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
