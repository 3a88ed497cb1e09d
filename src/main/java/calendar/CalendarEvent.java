package calendar;

/** A reminder to put in the device calendar. Times are in milliseconds. */
public class CalendarEvent {
    public String title;
    public String description;
    public String location;
    public long startMillis;
    public long endMillis;
    /** Minutes before the start at which the reminder fires. */
    public int remindMinutes;
    /** Repeat rule (RFC 5545 RRULE), or null for a one-off event. */
    public String rule;

    public CalendarEvent(String title, String description, String location, long startMillis, long endMillis, int remindMinutes, String rule) {
        this.title = title;
        this.description = description;
        this.location = location;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.remindMinutes = remindMinutes;
        this.rule = rule;
    }
}
