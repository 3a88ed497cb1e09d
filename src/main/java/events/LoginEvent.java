package events;

import com.obbevel.mygold.service.UsersServiceBackend;

import java.util.List;

/** The result of a login attempt. */
public class LoginEvent {
    public boolean success;
    public UsersServiceBackend.LoginResponse response;
    public List<String> showTabs;
    public String gotoTab;

    public LoginEvent(boolean success, UsersServiceBackend.LoginResponse response) {
        this.success = success;
        this.response = response;
    }

    public boolean isSuccess() {
        return success;
    }
}
