package com.obbevel.mygold.message;

/** Posted when the login dialog closes (dismiss true). */
public class LoginDialogEvent {
    public boolean dismiss;

    public LoginDialogEvent(boolean dismiss) {
        this.dismiss = dismiss;
    }
}
