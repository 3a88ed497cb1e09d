package handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The app's one main/background handler. The instance posts to the main thread; execute() and
 * getBackground() run work on a background thread (for calls that block, such as device sessions).
 */
public final class MainHandler extends Handler {

    private static MainHandler sMain;
    private static Handler sBackground;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized MainHandler getInstance() {
        if (sMain == null) {
            sMain = new MainHandler();
        }
        return sMain;
    }

    public static synchronized Handler getBackground() {
        if (sBackground == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            sBackground = new Handler(thread.getLooper());
        }
        return sBackground;
    }

    /** Runs the task off the main thread. */
    public void execute(Runnable task) {
        getBackground().post(task);
    }
}
