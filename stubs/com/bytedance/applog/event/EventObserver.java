// Stand-in for ByteDance AppLog's event observer type (renamed event.EventObserver in app.track).
package com.bytedance.applog.event;

public interface EventObserver {
}
