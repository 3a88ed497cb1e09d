package app.download.task;

import com.liulishuo.filedownloader.message.MessageSnapshot;

/**
 * Receives download message snapshots one lifecycle stage at a time. The boolean queries report
 * which stage the listener currently considers itself in.
 */
public interface SnapshotListener {
    boolean isDownloading();

    void onPending(MessageSnapshot message);

    void onStarted(MessageSnapshot message);

    void onConnected(MessageSnapshot message);

    void onProgress(MessageSnapshot message);

    boolean isInterrupted();

    void onRetry(MessageSnapshot message);

    void onError(MessageSnapshot message);

    void onWarn(MessageSnapshot message);

    void onComplete(MessageSnapshot message);

    boolean isFinished();

    void onPaused(MessageSnapshot message);

    void clearListener();
}
