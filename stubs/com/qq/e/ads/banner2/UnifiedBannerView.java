// Stand-in for the GDT SDK banner (com.qq.e.ads.banner2.UnifiedBannerView): a frame holding an "AD" TextView; loads succeed for a non-empty pos id.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private final TextView content;
    private int refreshSeconds;
    private boolean loaded;
    private boolean exposed;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        content = new TextView(activity);
        content.setText("AD");
        content.setOnClickListener(v -> {
            if (loaded && !destroyed) {
                listener.onADClicked();
            }
        });
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "pos id is empty"));
                    return;
                }
                if (content.getParent() == null) {
                    addView(content);
                }
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    /**
     * Exposed the first time the loaded banner reaches the window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !exposed && !destroyed) {
            exposed = true;
            listener.onADExposure();
        }
    }

    public boolean isValid() {
        return loaded && !destroyed;
    }

    /**
     * A stable price derived from the pos id.
     */
    public int getECPM() {
        return loaded ? 100 + Math.abs(posId.hashCode() % 4900) : -1;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
