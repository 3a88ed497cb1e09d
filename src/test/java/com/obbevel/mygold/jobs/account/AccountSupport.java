package com.obbevel.mygold.jobs.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.testing.AppTestSupport;
import com.obbevel.mygold.testing.BackendRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.time.Duration;

import server.Server;

/** Shared steps of the account jobs' tests: a logged-in seed user, waiting on the app, finding views. */
public abstract class AccountSupport extends AppTestSupport {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUpHost() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Seed user 10001 with a session token, logged in on the app side. */
    protected Server.User login() {
        Server.User u = backend.server().users.get("10001");
        u.token = "tok-" + u.uid;
        AppServer.setToken(u.token);
        AppServer.setUid(u.uid);
        return u;
    }

    /** Lets the click guards (SafeClickListener 500 ms, the picture selector 600 ms) accept the next click. */
    protected static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static View dialogRoot() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }

    /** The list row (RecyclerView item) that shows the text. */
    protected static View row(View root, String text) {
        View v = findText(root, text);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
