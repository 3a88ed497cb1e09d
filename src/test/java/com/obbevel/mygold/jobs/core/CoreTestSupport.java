package com.obbevel.mygold.jobs.core;

import android.view.View;

import com.obbevel.mygold.testing.AppTestSupport;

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

    /** Visible texts under the view, in layout order. */
    static List<String> visibleTexts(View view) {
        return texts(view);
    }
}
