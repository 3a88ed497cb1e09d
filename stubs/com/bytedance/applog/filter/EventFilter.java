// Stand-in for ByteDance AppLog's event filter type (renamed filter.EventFilter in app.track).
package com.bytedance.applog.filter;

public interface EventFilter {
}
