package app.download.task;

import com.liulishuo.filedownloader.IDownloadSpeed;
import com.liulishuo.filedownloader.message.MessageSnapshot;

public interface DownloadTask extends IDownloadSpeed.Lookup {
    int getId();

    Throwable getError();

    long getDownloadedBytes();

    void prepare();

    /**
     * Handlers for each stage of a snapshot, each returning a boolean. toErrorSnapshot wraps a
     * Throwable so it can pass through handleError.
     */
    interface TaskEventHandler {
        boolean handlePending(MessageSnapshot snapshot);

        boolean handleStarted(MessageSnapshot snapshot);

        boolean handleProgress(MessageSnapshot snapshot);

        SnapshotListener getListener();

        MessageSnapshot toErrorSnapshot(Throwable throwable);

        boolean handleError(MessageSnapshot snapshot);
    }

    void free();

    byte getStatus();

    interface Startable {
        void start();
    }

    long getTotalBytes();
}
