package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells its listener when the soft keyboard opens or closes over an activity. */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardStateListener {
        void onKeyboardShown(String page, int keyboardHeight);

        void onKeyboardHidden(String page, int keyboardHeight);
    }

    private final View rootView;
    private final String page;
    private KeyboardStateListener listener;
    private boolean keyboardShown;

    public KeyboardWatcher(Activity activity) {
        this.rootView = activity.getWindow().getDecorView();
        this.page = activity.getClass().getName();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        // The keyboard counts as open when it covers more than a quarter of the screen.
        boolean shown = keyboardHeight > screenHeight / 4;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (listener != null) {
            if (shown) {
                listener.onKeyboardShown(page, keyboardHeight);
            } else {
                listener.onKeyboardHidden(page, keyboardHeight);
            }
        }
    }
}
