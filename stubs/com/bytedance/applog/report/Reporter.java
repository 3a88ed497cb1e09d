// Stand-in for ByteDance AppLog's network client type (renamed report.Reporter in app.track).
package com.bytedance.applog.report;

public interface Reporter {
}
