package events;

/** Asks the top activity to log in (WeChat), silently or with a dialog. */
public class LoginChangeEvent {
    public boolean silent;
    public String state;
    public String title;
    public String button;
    public String style;
    public boolean checkStack;
    public boolean notInBaseActivity;

    public LoginChangeEvent() {
    }

    public LoginChangeEvent(boolean silent) {
        this.silent = silent;
    }

    public LoginChangeEvent(boolean silent, String style) {
        this.silent = silent;
        this.style = style;
    }

    public LoginChangeEvent(String title, String button, boolean silent) {
        this.title = title;
        this.button = button;
        this.silent = silent;
    }
}
