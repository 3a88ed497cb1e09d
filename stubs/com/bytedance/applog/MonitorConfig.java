// Stand-in for ByteDance AppLog's monitor settings type (app.track.MonitorConfig).
package com.bytedance.applog;

public interface MonitorConfig {
}
