// Stand-in for ByteDance AppLog's app context wrapper type (renamed core.ReportSource in app.track).
package com.bytedance.applog.core;

public interface ReportSource {
}
