// Stand-in for ByteDance AppLog's id/config store type (renamed identity.IdentityInfo in app.track).
package com.bytedance.applog.identity;

public interface IdentityInfo {
}
