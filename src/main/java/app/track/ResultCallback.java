/*
 * Callback with three stages, start, success and failure, each given an optional JSON object.
 */
package app.track;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface ResultCallback {
    void onStart(@Nullable JSONObject info);

    void onSuccess(@Nullable JSONObject info);

    void onFailure(@Nullable JSONObject info);
}
