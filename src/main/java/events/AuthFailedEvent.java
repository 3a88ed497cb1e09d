package events;

public class AuthFailedEvent {
}
