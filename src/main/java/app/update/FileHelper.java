package app.update;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.obbevel.mygold.Application;

import java.io.File;

/**
 * File helpers for the update installer: the downloaded apk as a File, and the content uri the
 * installer may read through the app's FileProvider.
 */
public final class FileHelper {

    public static File getFile(String path) {
        return path == null ? null : new File(path);
    }

    public static boolean isValid(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static Uri getUri(File file) {
        Application app = Application.get();
        return FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
    }
}
