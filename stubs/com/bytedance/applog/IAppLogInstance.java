// Stand-in for ByteDance AppLog's instance type (com.bytedance.applog.IAppLogInstance).
package com.bytedance.applog;

public interface IAppLogInstance {
}
