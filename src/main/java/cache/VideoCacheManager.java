package cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the URL a feed cell plays and counts the cells that hold each URL. Playback goes to
 * the source URL itself (no local proxy here); a video that the preloader has stored in the cache
 * directory is played from that file.
 */
public class VideoCacheManager {
    private static VideoCacheManager instance;

    private final Context context;
    private final Map<String, Integer> users = new HashMap<>();

    private VideoCacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCacheManager(context);
        }
        return instance;
    }

    public synchronized String getProxyUrl(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        Integer count = users.get(url);
        users.put(url, count == null ? 1 : count + 1);
        java.io.File file = preload.VideoPreloader.cacheFile(context, url);
        if (file.isFile() && file.length() > 0) {
            return android.net.Uri.fromFile(file).toString();
        }
        return url;
    }

    public synchronized void release(String url) {
        Integer count = users.get(url);
        if (count == null) {
            return;
        }
        if (count <= 1) {
            users.remove(url);
        } else {
            users.put(url, count - 1);
        }
    }
}
