// Stand-in for ByteDance AppLog's send result callback type (renamed send.SendCallback in app.track).
package com.bytedance.applog.send;

public interface SendCallback {
}
