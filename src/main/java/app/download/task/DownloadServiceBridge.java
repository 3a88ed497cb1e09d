package app.download.task;

import android.content.Context;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

/**
 * Contract for reaching the download service: binding per Context, status queries by task id, and
 * starting a download from a URL and a path.
 */
public interface DownloadServiceBridge {
    boolean isServiceAlive();
    void bindAndRun(Context context, Runnable task);

    void unbind(Context context);

    boolean isConnected();

    void stopForeground(boolean removeNotification);

    byte getStatusById(int id);

    boolean isTaskRunning(int id);

    boolean startDownload(final String url, final String path, final boolean pathAsDirectory,
                              final int callbackProgressTimes, final int callbackProgressMinIntervalMillis, final int autoRetryTimes,
                              final boolean forceReDownload, FileDownloadHeader headers, final boolean isWifiRequired);
}
