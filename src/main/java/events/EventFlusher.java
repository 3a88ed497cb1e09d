package events;

import com.obbevel.mygold.utils.Reporter;

import handler.MainHandler;

/** Sends recorded report events: a while after the first one is added, or at once on flush(). */
public final class EventFlusher {
    private static final long FLUSH_DELAY_MS = 10 * 1000;
    private static boolean scheduled;
    private static final Runnable FLUSH_TASK = EventFlusher::flush;

    private EventFlusher() {
    }

    public static synchronized void onEventAdded() {
        if (!scheduled) {
            scheduled = true;
            MainHandler.getInstance().postDelayed(FLUSH_TASK, FLUSH_DELAY_MS);
        }
    }

    public static void flush() {
        synchronized (EventFlusher.class) {
            scheduled = false;
            MainHandler.getInstance().removeCallbacks(FLUSH_TASK);
        }
        Reporter.flush();
    }
}
