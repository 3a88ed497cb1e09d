// Stand-in for ByteDance AppLog's network client implementation (renamed core.ReporterImpl in app.track): no network here.
package com.bytedance.applog.core;

import com.bytedance.applog.report.Reporter;

public class ReporterImpl implements Reporter {
}
