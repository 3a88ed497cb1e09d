// Stand-in for the common base of GroMore custom-network ad adapters (load, bid result, lifecycle) plus the host's load listener.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.List;
import java.util.Map;

public abstract class MediationCustomBaseLoader {
    /**
     * Whoever loaded the adapter (the host) hears about it here, always on the main looper.
     * Events are the call*() names without "call", e.g. "rewardVideoAdShow".
     */
    public interface Listener {
        void onLoadSuccess(double ecpm, List<MediationCustomNativeAd> nativeAds);

        void onLoadFail(int code, String msg);

        void onAdEvent(String event, Object data);
    }

    private Listener listener;
    private MediationCustomServiceConfig serviceConfig;
    private boolean loaded;

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    /**
     * The host's entry: keeps the listener and config, then runs the adapter's load.
     */
    public final void loadAd(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig, Listener listener) {
        this.serviceConfig = serviceConfig;
        this.listener = listener;
        this.loaded = false;
        load(context, adSlot, serviceConfig);
    }

    protected final MediationCustomServiceConfig getServiceConfig() {
        return serviceConfig;
    }

    public int getBiddingType() {
        return serviceConfig != null ? serviceConfig.getBiddingType() : 0;
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return loaded ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public final void callLoadSuccess() {
        callLoadSuccess(0);
    }

    public final void callLoadSuccess(final double ecpm) {
        deliverLoadSuccess(ecpm, null);
    }

    protected final void deliverLoadSuccess(final double ecpm, final List<MediationCustomNativeAd> nativeAds) {
        post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onLoadSuccess(ecpm, nativeAds);
                }
            }
        });
    }

    public final void callLoadFail(final int code, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadFail(code, msg);
                }
            }
        });
    }

    protected final void notifyEvent(final String event, final Object data) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdEvent(event, data);
                }
            }
        });
    }

    /**
     * The host tells the adapter whether its bid won; adapters forward this to their network.
     */
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * After destroy the adapter is no longer ready and the host hears nothing more from it.
     */
    public void onDestroy() {
        loaded = false;
        listener = null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
