/*
 * Wraps the liulishuo FileDownloader library to fetch one URL into a given file path. It forwards
 * the library's completed, progress and error callbacks to a DownloadListener, which may be null.
 * Each call rewrites the URL, sets up the library with the application context and starts a new
 * task.
 */
package app.update;

import com.obbevel.mygold.Application;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.LogUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

public class FileDownloader {

    public static void download(String url, String path, final DownloadListener listener) {
        // The URL passes through HttpClientFactory.rewriteUrl first, so the library fetches the
        // rewritten address rather than the one the caller gave.
        url = HttpClientFactory.rewriteUrl(url);
        // setup runs on every call, before getImpl, so the library always has the application
        // context before a task is created.
        com.liulishuo.filedownloader.FileDownloader.setup(Application.get());
        com.liulishuo.filedownloader.FileDownloader.getImpl()
                .create(url)
                .setPath(path)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    public void completed(BaseDownloadTask task) {
                        // 下载完成
                        LogUtils.info("xxq", "completed: 下载完成");
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // 当前进度 soFarBytes 总进度 totalBytes
                        LogUtils.info("xxq", "progress: soFarBytes = " + soFarBytes + " totalBytes = " + totalBytes);
                        if (listener != null) {
                            listener.onProgress(soFarBytes, totalBytes);
                        }
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable throwable) {
                        // 下载错误
                        LogUtils.info("xxq", "error: = " + throwable.getMessage());
                        if (listener != null) {
                            // The listener gets the throwable's message, which can be null when
                            // the throwable carries none.
                            listener.onError(throwable.getMessage());
                        }
                    }
                }).start();
    }

}
