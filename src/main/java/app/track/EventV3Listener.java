/*
 * Listener given an event name and a JSON parameters object that may be null.
 */
package app.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventV3Listener {
    void onEventV3(@NonNull String eventName, @Nullable JSONObject params);
}
