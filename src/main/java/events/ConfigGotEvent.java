package events;

public class ConfigGotEvent {
}
