// Stand-in for ByteDance AppLog's key-value store settings (com.bytedance.applog.store.kv.KVStoreConfig).
package com.bytedance.applog.store.kv;

public class KVStoreConfig {
    public static final KVStoreConfig DEFAULT_CONFIG = new KVStoreConfig();
}
