package com.obbevel.mygold.jobs.track;

import android.app.Dialog;
import android.view.View;

import com.obbevel.mygold.testing.AppTestSupport;

import org.robolectric.shadows.ShadowDialog;

final class TrackTestSupport extends AppTestSupport {
    private TrackTestSupport() {
    }

    /** The content of the shown dialog holding a view with the id, once one is shown. */
    static View waitForDialogWith(int id, long maxMillis) {
        final View[] found = new View[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.getWindow() != null && d.getWindow().getDecorView().findViewById(id) != null) {
                    found[0] = d.getWindow().getDecorView();
                    return true;
                }
            }
            return false;
        }, maxMillis);
        return found[0];
    }
}
