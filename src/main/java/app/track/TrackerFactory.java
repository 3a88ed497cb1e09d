/*
 * Finds an AppLogApi by app id in AppLogRegistry. It returns null without asking the registry when
 * StringUtils.isEmpty rejects the id, and otherwise returns the registry's result unchanged.
 */
package app.track;

import androidx.annotation.Nullable;

import com.bytedance.applog.core.AppLogRegistry;
import com.bytedance.applog.core.StringUtils;

public final class TrackerFactory {

    @Nullable
    public static AppLogApi create(String appId) {
        if (StringUtils.isEmpty(appId)) {
            return null;
        }
        AppLogApi api = AppLogRegistry.get(appId);

        return api;
    }
}
