// Stand-in for the Pangle/CSJ SDK splash ad (com.bytedance.sdk.openadsdk.CSJSplashAd): an "AD" TextView that shows, then closes after its countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {
    static final long COUNTDOWN_MS = 3000;
    // closeType reported when the countdown runs out.
    static final int CLOSE_COUNTDOWN = 2;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final TextView view;
    private final MediationBaseManager manager;
    private SplashAdListener listener;

    CSJSplashAd(Context context, String codeId) {
        manager = new MediationBaseManager(new MediationAdEcpmInfo(codeId, "pangle"));
        // Shown the first time the view reaches the window; closed when the countdown ends,
        // unless the ad was destroyed first.
        view = AdViews.create(context, () -> listener != null && manager.isReady(), () -> {
            listener.onSplashAdShow(CSJSplashAd.this);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && manager.isReady()) {
                        listener.onSplashAdClose(CSJSplashAd.this, CLOSE_COUNTDOWN);
                    }
                }
            }, COUNTDOWN_MS);
        }, () -> {
            if (listener != null) {
                listener.onSplashAdClick(CSJSplashAd.this);
            }
        });
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }
}
