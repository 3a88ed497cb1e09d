package listener;

/** Told when a dialog shows and when it is dismissed. */
public interface DialogListener {
    void onShow();

    void onDismiss();
}
