/*
 * Callback handed a PageInfo whose one field, a nullable path, is fixed at construction. It may be
 * invoked from any thread.
 */
package app.track;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PageCallback {
    @AnyThread
    void onPage(@NonNull PageInfo pageInfo);

    final class PageInfo {
        public PageInfo(@Nullable final String path) {
            this.path = path;
        }

        @Nullable
        public final String path;
    }
}
