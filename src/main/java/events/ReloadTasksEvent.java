package events;

public class ReloadTasksEvent {
}
