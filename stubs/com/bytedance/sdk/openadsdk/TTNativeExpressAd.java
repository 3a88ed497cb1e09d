// Stand-in for the Pangle/CSJ SDK banner/template ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd): a plain "AD" TextView.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final TextView view;
    private final AdSlot slot;
    private final MediationBaseManager manager;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        this.manager = new MediationBaseManager(new MediationAdEcpmInfo(slot.codeId, "pangle"));
        // Rendered and shown the first time the view reaches the window.
        view = AdViews.create(context, () -> listener != null && manager.isReady(), () -> {
            listener.onRenderSuccess(getExpressAdView(), slot.expressViewAcceptedWidth, slot.expressViewAcceptedHeight);
            listener.onAdShow(getExpressAdView(), 1);
        }, () -> {
            if (listener != null) {
                listener.onAdClicked(getExpressAdView(), 1);
            }
        });
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        manager.destroy();
        listener = null;
        dislikeCallback = null;
    }
}
