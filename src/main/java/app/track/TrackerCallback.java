/*
 * Callback receiving notifications about deep links, privacy changes, header updates, sends and
 * send results, mostly through non-null string arguments.
 */
package app.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public interface TrackerCallback {
    void onDeepLink(@NonNull String threadId, @NonNull String targetPid, @NonNull String succeed);

    void onPrivacyChange(boolean action, @NonNull JSONObject config);

    void onHeaderUpdate(@NonNull String oldId, @NonNull String newId);

    /**
     * Declares JSONException, so an implementation may let JSON errors from its own handling pass
     * back to the caller.
     */
    void onSend(boolean actionType, @Nullable String protocol, @NonNull String sessionId, @NonNull String activityName, @NonNull String className, @NonNull String did, @NonNull String flag) throws JSONException;

    void onSendResult(boolean result, @Nullable JSONObject json);
}
