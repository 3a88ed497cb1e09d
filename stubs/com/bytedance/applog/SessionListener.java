// Stand-in for ByteDance AppLog's session observer type (app.track.SessionListener).
package com.bytedance.applog;

public interface SessionListener {
}
