package events;

public class EggShowEvent {
}
