package app.update;

public interface DownloadListener {

    /**
     * 下载进度
     *
     * @param soFarBytes  当前进度
     * @param totalBytes  总进度
     */
    void onProgress(int soFarBytes, int totalBytes);

    /**
     * 下载完成
     */
    void onComplete();

    /**
     * 下载出错
     *
     * @param message  错误信息
     */
    void onError(String message);

}
