package callback;

/** A tap on a dialog button or menu item: its text and its id or index. */
public interface ButtonCallback {
    void onAction(String text, int id);
}
