package events;

public class UserRefreshEvent {
}
