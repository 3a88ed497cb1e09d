// Stand-in for Toaster (com.hjq.toast): shows android Toasts on the main thread, timed by its strategy.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class Toaster {
    private static Application application;
    private static IToastStrategy strategy = new ToastStrategy();

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setStrategy(IToastStrategy toastStrategy) {
        strategy = toastStrategy;
    }

    public static void show(CharSequence text) {
        if (application == null) {
            throw new IllegalStateException("Toaster has not been initialized");
        }
        if (text == null || text.length() == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(application, text, strategy.computeShowDuration(text)).show());
    }
}
