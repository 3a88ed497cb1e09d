/*
 * Supplies a single string value, which may be null.
 */
package app.track;

import androidx.annotation.Nullable;

public interface IdProvider {

    @Nullable
    String getValue();
}
