package app.download.task;

import com.liulishuo.filedownloader.model.FileDownloadModel;

public interface DownloadRecordStore {
    boolean save(FileDownloadModel model);

    /**
     * Looks up an existing id by URL together with a hash code of the path.
     */
    int findIdByUrl(String url, int pathHashCode);
}
