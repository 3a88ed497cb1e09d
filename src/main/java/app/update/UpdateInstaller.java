/*
 * Starts installing an APK file. install resolves the canonical path, and both branches of the
 * enabled flag end in installFromFilePath, which checks the file with FileHelper and passes it to
 * startInstall. startInstall builds a view intent for the APK MIME type and launches it only if
 * some activity can handle it. Results are booleans; only install's canonical-path IOException is
 * thrown.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obbevel.mygold.utils.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * APK安装工具类
 *
 */
public final class UpdateInstaller {

    public static boolean enabled = true;

    /**
     * 安装或提示用户更新应用
     */
    public static boolean install(Context context, File apkFile) throws IOException {
        String apkFilePath = apkFile.getCanonicalPath();
        // installFromPath simply delegates to installFromFilePath, so the enabled flag does not
        // change the outcome.
        return isEnabled() ? installFromPath(context, apkFilePath) : installFromFilePath(context, apkFilePath);
    }

    /**
     * 安装应用
     */
    public static boolean installFromPath(Context context, String apkFilePath) {
        return installFromFilePath(context, apkFilePath);
    }

    /**
     * 安装应用
     */
    public static boolean installFromFilePath(Context context, String apkFilePath) {
        File apkFile = FileHelper.getFile(apkFilePath);
        return FileHelper.isValid(apkFile) && startInstall(context, apkFile);
    }

    /**
     * 提示用户安装应用
     */
    public static boolean startInstall(Context context, File apkFile) {
        try {
            Intent installAppIntent = createInstallIntent(apkFile);
            int resolveInfoCount = context.getPackageManager().queryIntentActivities(installAppIntent, 0).size();
            // When no activity can handle the intent, the method returns false instead of
            // launching the intent.
            boolean intentSafe = resolveInfoCount > 0;
            if (intentSafe) {
                // An Activity context starts the installer with request code 999; any other
                // context uses startActivity, relying on the NEW_TASK flag set in
                // createInstallIntent.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(installAppIntent, 999);
                } else {
                    context.startActivity(installAppIntent);
                }
                return true;
            }
        } catch (Exception ignored) {
        }
        // Any exception thrown while building or launching the intent also ends here with false.
        return false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 生成安装的intent
     */
    public static Intent createInstallIntent(File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The read grant lets the installer open the URI that FileHelper.getUri returns.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.setDataAndType(FileHelper.getUri(apkFile), "application/vnd.android.package-archive");
            return intent;
        } catch (Exception e) {
            LogUtils.info("xxq", "getInstallAppIntent: e = " + e.getMessage());
        }
        // If building the intent fails, the message is logged and null is returned.
        return null;
    }
}
