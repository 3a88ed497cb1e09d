package app.update;

import com.obbevel.mygold.Application;
import com.obbevel.mygold.utils.LogUtils;

import app.download.task.a_2;
import app.download.task.m_2;
import app.download.task.r_2;

public class FileDownloader {

    public static void download(String url, String path, final DownloadListener listener) {
        r_2.g(Application.get());
        r_2.c()
                .b(url)
                .p(path)
                .c(new m_2() {
                    @Override
                    public void b(a_2 task) {
                        // 下载完成
                        LogUtils.info("xxq", "completed: 下载完成");
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void h(a_2 task, int soFarBytes, int totalBytes) {
                        // 当前进度 soFarBytes 总进度 totalBytes
                        LogUtils.info("xxq", "progress: soFarBytes = " + soFarBytes + " totalBytes = " + totalBytes);
                        if (listener != null) {
                            listener.onProgress(soFarBytes, totalBytes);
                        }
                    }

                    @Override
                    public void d(a_2 task, Throwable throwable) {
                        // 下载错误
                        LogUtils.info("xxq", "error: = " + throwable.getMessage());
                        if (listener != null) {
                            listener.onError(throwable.getMessage());
                        }
                    }
                }).start();
    }

}
