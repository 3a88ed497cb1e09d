/*
 * Deprecated listener that receives one non-null JSON result.
 */
package app.track;

import androidx.annotation.NonNull;

import org.json.JSONObject;

@Deprecated
public interface ResultListener {

    void onResult(@NonNull JSONObject result);
}
