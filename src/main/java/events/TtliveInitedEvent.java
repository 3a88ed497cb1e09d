package events;

public class TtliveInitedEvent {
}
