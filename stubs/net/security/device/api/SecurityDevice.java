// Stand-in for Aliyun device security (net.security.device.api.SecurityDevice): init succeeds, each session is a fresh token.
package net.security.device.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class SecurityDevice {
    // The SDK's success code, for init and for sessions.
    private static final int CODE_OK = 10000;
    private static final SecurityDevice INSTANCE = new SecurityDevice();

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "1.0";
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish(CODE_OK));
    }

    // Blocking in the SDK; here it answers at once.
    public SecuritySession getSession() {
        SecuritySession session = new SecuritySession();
        session.code = CODE_OK;
        session.session = UUID.randomUUID().toString().replace("-", "");
        return session;
    }
}
