package events;

public class ResumeFromAdEvent {
}
