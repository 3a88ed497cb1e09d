package events;

/** A short in-app notice (a chat room message or a reward notice), with an optional action. */
public class ChatNoticeMessage {
    public String type;
    public String icon;
    public String title;
    public String desc;
    public String roomType;
    public String roomId;
    public String action;
    public String param0;
    public String param1;
    public int duration;
}
