package helpers;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens WeChat so the user can paste what the caller put on the clipboard; does nothing when
 * WeChat is not installed.
 */
public final class ShareUtils {
    private ShareUtils() {
    }

    public static void share(Activity activity) {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (launchIntent == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(launchIntent.getComponent());
        activity.startActivity(intent);
    }
}
