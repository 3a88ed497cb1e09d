package shortcut;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import com.obbevel.mygold.Application;
import com.obbevel.mygold.shortcut.ShortcutModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app's launcher shortcuts: set from the config, removed once a one-time shortcut is used. */
public final class SourceCleaner {

    private SourceCleaner() {
    }

    /** Publishes one dynamic shortcut per model that has an id, a title and a deep link. */
    public static void cleanShortcuts(List<ShortcutModel> models) {
        Context context = Application.get();
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        for (ShortcutModel model : models) {
            if (model == null || TextUtils.isEmpty(model.id) || TextUtils.isEmpty(model.title) || TextUtils.isEmpty(model.url)) {
                continue;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.url));
            intent.setPackage(context.getPackageName());
            shortcuts.add(new ShortcutInfoCompat.Builder(context, model.id)
                    .setShortLabel(model.title)
                    .setIntent(intent)
                    .build());
        }
        if (!shortcuts.isEmpty()) {
            ShortcutManagerCompat.addDynamicShortcuts(context, shortcuts);
        }
    }

    /** Removes the shortcut with this id. */
    public static void clean(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ShortcutManagerCompat.removeDynamicShortcuts(Application.get(), Collections.singletonList(id));
    }
}
