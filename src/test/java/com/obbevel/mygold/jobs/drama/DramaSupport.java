package com.obbevel.mygold.jobs.drama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.testing.AppTestSupport;

import server.Server;

/** Shared steps of the drama/animal/children job tests. */
final class DramaSupport extends AppTestSupport {
    private DramaSupport() {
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
}
