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
import java.util.List;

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

    /** Taps the view that opens the picture selector and picks a new image file there. */
    protected static String pickImage(View opener, String name) {
        try {
            File f = new File(opener.getContext().getCacheDir(), name);
            Files.write(f.toPath(), ("image " + name).getBytes(StandardCharsets.UTF_8));
            // The selector's own double-tap guard keeps its last tap across tests, on a clock each test restarts.
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            pause();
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

    /** The list row (RecyclerView item) that shows the text. */
    protected static View row(View root, String text) {
        View v = findText(root, text);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
