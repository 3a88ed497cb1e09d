/*
 * Callback handed a duration as a long together with a non-null label.
 */
package app.track;

import androidx.annotation.NonNull;

public interface DurationCallback {
    void onDuration(long duration, @NonNull String label);
}
