// Stand-in for ByteDance AppLog's dynamic value callback type (com.bytedance.applog.DynamicValueCallback).
package com.bytedance.applog;

public interface DynamicValueCallback<T> {
}
