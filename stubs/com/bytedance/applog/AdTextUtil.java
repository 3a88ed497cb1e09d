// Stand-in for ByteDance AppLog's config extension type (app.track.AdTextUtil).
package com.bytedance.applog;

public interface AdTextUtil {
}
