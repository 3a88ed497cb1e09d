// Stand-in for the Baidu ad SDK splash (com.baidu.mobads.sdk.api.SplashAd): an "AD" TextView that presents, then dismisses after its countdown.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.UUID;

public class SplashAd extends PlaceAd {
    static final long COUNTDOWN_MS = 3000;

    private final Context context;
    private final RequestParameters parameters;
    private final SplashInteractionListener listener;
    private final String requestId = UUID.randomUUID().toString();
    private volatile boolean shown;
    private volatile boolean destroyed;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        super(adPlaceId);
        this.context = context;
        this.parameters = parameters;
        this.listener = listener;
    }

    @Override
    boolean isDestroyed() {
        return destroyed;
    }

    @Override
    void onLoadFailed(String reason) {
        listener.onAdFailed(reason);
    }

    @Override
    void onLoaded() {
        listener.onADLoaded();
        listener.onAdCacheSuccess();
    }

    public boolean isReady() {
        return loaded && !shown && !destroyed;
    }

    /**
     * Adds the ad view to the container and presents it; dismissed when the countdown ends unless
     * destroyed first.
     */
    public void show(ViewGroup container) {
        if (!isReady()) {
            return;
        }
        shown = true;
        TextView view = new TextView(context);
        view.setText("AD");
        view.setOnClickListener(v -> {
            if (!destroyed) {
                listener.onAdClick();
            }
        });
        container.addView(view);
        listener.onAdPresent();
        listener.onAdExposed();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onAdDismissed();
                }
            }
        }, COUNTDOWN_MS);
    }

    /**
     * A stable price derived from the place id; "" before load.
     */
    public String getECPMLevel() {
        return ecpmLevel();
    }

    /**
     * Knows "request_id" only.
     */
    public Object getAdDataForKey(String key) {
        return "request_id".equals(key) ? requestId : null;
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, final BiddingListener biddingListener) {
        answerBidding(biddingListener);
    }

    public void biddingFail(LinkedHashMap<String, Object> params, final BiddingListener biddingListener) {
        answerBidding(biddingListener);
    }

    public void destroy() {
        destroyed = true;
    }
}
