package events;

public class ReadTimerCompletedEvent {
}
