package formatting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Short display forms for counts and times. */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** 9999 stays "9999"; 12345 becomes "1.2万". */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }

    /** How long ago a time (ms) was: 刚刚, n分钟前, n小时前, n天前, or the date after 30 days. */
    public static String formatTime(long time) {
        long diff = System.currentTimeMillis() - time;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < 30 * day) {
            return diff / day + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
