/*
 * Runs the update flow. checkUpdate enqueues the Retrofit request, and its UpdateCallback later
 * calls displayDialog. download fetches the APK to a cache path derived from its URL, or reuses a
 * file already there. installApk hands the file to UpdateInstaller and reports the result to the
 * caller's listener. One lazily created instance is shared through getInstance.
 */
package app.update;

import androidx.appcompat.app.AppCompatActivity;

import com.obbevel.mygold.Application;
import com.obbevel.mygold.update.UpdateModel;
import com.obbevel.mygold.utils.AssetUtils;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.LoginChecker;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Retrofit;

public class UpdateChecker {

    public static volatile UpdateChecker instance = null;

    public UpdateChecker() {
    }

    /**
     * Double-checked locking on the volatile field; the local temp means the common path reads the
     * volatile only once.
     */
    public static UpdateChecker getInstance() {
        UpdateChecker temp = instance;
        if (temp == null) {
            synchronized (UpdateChecker.class) {
                temp = instance;
                if (temp == null) {
                    temp = new UpdateChecker();
                    instance = temp;
                }
            }
        }
        return temp;
    }

    /**
     * 查询升级接口
     * @param activity 上下文，要求Activity实例
     * @param showErrors 是否需要显示错误信息
     */
    public void checkUpdate(AppCompatActivity activity, final boolean showErrors) {
        Retrofit retrofit = HttpClientFactory.getRetrofit();
        UpdateApi apiService = retrofit.create(UpdateApi.class);
        Call<UpdateModel> call = apiService.fetchUpdateInfo();
        // enqueue returns at once; the result arrives later on UpdateCallback.
        call.enqueue(new UpdateCallback(this, activity, showErrors));
    }

    /**
     * 下载apk
     * @param downloadUrl 下载地址
     */
    public void download(String downloadUrl, DownloadListener listener) {
        String cachePath = AssetUtils.getDownloadPath(Application.get(), downloadUrl);
        final File file = new File(cachePath);
        // A file already present at the cache path is installed straight away, with no download
        // and no progress callbacks.
        if(file.exists()) {
            installApk(file, listener);
        } else {
            FileDownloader.download(downloadUrl, cachePath, new DownloadListener() {
                @Override
                public void onProgress(int soFarBytes, int totalBytes) {
                    if(listener != null) {
                        listener.onProgress(soFarBytes, totalBytes);
                    }
                }

                @Override
                public void onComplete() {
                    LogUtils.info("xxq", "下载 onComplete: ");
                    // The caller's onComplete is not called here directly; installApk fires it
                    // after UpdateInstaller.install returns.
                    installApk(file, listener);
                }

                @Override
                public void onError(String message) {
                    if(listener != null) {
                        listener.onError(message);
                    }
                }
            });
        }
    }

    public final void installApk(File file, DownloadListener listener) {
        // If the file is missing, nothing happens and the listener gets no callback at all.
        if(file.exists()) {
            try {
                UpdateInstaller.install(Application.get(), file);
                if(listener != null) {
                    listener.onComplete();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if(listener != null) {
                    listener.onError(e.getMessage());
                }
            }
        }
    }

    /**
     * 弹出升级提示窗口
     */
    public final void displayDialog(AppCompatActivity activity, UpdateModel updateModel) {
        // The dialog is shown only when LoginChecker.isValid accepts the activity; otherwise the
        // method returns quietly.
        if(!LoginChecker.isValid(activity)) {
            return;
        }
        // The constructor does the setup by calling init, so no reference is kept here.
        new UpdateDialog(activity, updateModel);
    }

}
