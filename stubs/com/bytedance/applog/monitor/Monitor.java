// Stand-in for ByteDance AppLog's monitor type (renamed monitor.Monitor in app.track).
package com.bytedance.applog.monitor;

public interface Monitor {
}
