/*
 * Timer callback receiving ticks with a long id, a stop notice, and a timeout with optional JSON.
 */
package app.track;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface TimerCallback {

    void onTick(long ingestId);

    void onStop();

    void onTimeout(@Nullable JSONObject ingest);
}
