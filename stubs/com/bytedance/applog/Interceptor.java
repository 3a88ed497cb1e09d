// Stand-in for ByteDance AppLog's header interceptor type (app.track.Interceptor).
package com.bytedance.applog;

public interface Interceptor {
}
