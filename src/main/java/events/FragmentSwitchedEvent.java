package events;

public class FragmentSwitchedEvent {
}
