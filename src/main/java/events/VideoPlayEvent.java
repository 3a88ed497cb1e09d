package events;

public class VideoPlayEvent {
    public String page;
    public String type;
    public String videoId;
    public String itemId;
    public int delayMillis;

    public VideoPlayEvent(String page, String type, String videoId, String itemId, int delayMillis) {
        this.page = page;
        this.type = type;
        this.videoId = videoId;
        this.itemId = itemId;
        this.delayMillis = delayMillis;
    }
}
