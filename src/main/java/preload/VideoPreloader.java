package preload;

import android.content.Context;

import com.obbevel.mygold.utils.HttpClientFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads upcoming feed videos into the cache directory, once per URL, so that
 * VideoCacheManager can hand out the local copy once it is complete.
 */
public class VideoPreloader {
    private static VideoPreloader instance;

    private final Context context;
    private final Set<String> requested = new HashSet<>();

    private VideoPreloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoPreloader getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPreloader(context);
        }
        return instance;
    }

    public static File cacheFile(Context context, String url) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "video_preload");
        return new File(dir, Integer.toHexString(url.hashCode()) + ".mp4");
    }

    public synchronized void preload(String url, int position) {
        if (url == null || url.isEmpty() || !requested.add(url)) {
            return;
        }
        final File file = cacheFile(context, url);
        Request request = new Request.Builder().url(url).build();
        HttpClientFactory.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                synchronized (VideoPreloader.this) {
                    requested.remove(url);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        onFailure(call, new IOException("HTTP " + r.code()));
                        return;
                    }
                    file.getParentFile().mkdirs();
                    File tmp = new File(file.getPath() + ".tmp");
                    try (InputStream in = r.body().byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    } catch (IOException e) {
                        tmp.delete();
                        onFailure(call, e);
                        return;
                    }
                    if (!tmp.renameTo(file)) {
                        tmp.delete();
                    }
                }
            }
        });
    }
}
