// Stand-in for ByteDance AppLog's id binding callback type (com.bytedance.applog.oneid.IDBindCallback).
package com.bytedance.applog.oneid;

public interface IDBindCallback {
}
