// Stand-in for ByteDance AppLog's event handle type (renamed event.EventHandle in app.track).
package com.bytedance.applog.event;

public interface EventHandle {
}
