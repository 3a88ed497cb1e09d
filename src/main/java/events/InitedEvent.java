package events;

public class InitedEvent {
}
