package app.download.task;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Pool of task handles. contains and remove report membership as a boolean.
 */
public interface TaskPool {
    void enqueue(BaseDownloadTask.IRunningTask task);

    boolean contains(BaseDownloadTask.IRunningTask task);

    boolean remove(BaseDownloadTask.IRunningTask task);
}
