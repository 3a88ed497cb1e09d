package events;

public class PauseByAdEvent {
}
