package com.obbevel.mygold.jobs.core;

import android.content.Intent;
import android.view.View;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.testing.AppTestSupport;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

/** Shared steps of the core job tests: process-wide state between tests, waiting on the app. */
final class CoreTestSupport extends AppTestSupport {
    private CoreTestSupport() {
    }

    /** A new test is a new process: clears the statics the app keeps per process. */
    static void newProcess() throws Exception {
        resetProcessState();
        // Frames only when the clock moves: the splash progress bar animates forever.
        ShadowChoreographer.setPaused(true);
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

    /** Visible texts under the view, in layout order. */
    static List<String> visibleTexts(View view) {
        return texts(view);
    }
}
