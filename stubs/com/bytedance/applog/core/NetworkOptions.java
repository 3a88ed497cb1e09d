// Stand-in for ByteDance AppLog's network options type (renamed core.NetworkOptions in app.track).
package com.bytedance.applog.core;

public interface NetworkOptions {
}
