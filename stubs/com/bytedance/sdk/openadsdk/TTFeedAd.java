// Stand-in for the Pangle/CSJ SDK feed ad (com.bytedance.sdk.openadsdk.TTFeedAd): a template ad whose view is a plain "AD" TextView.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTFeedAd {
    private final TextView view;
    private final AdSlot slot;
    private final MediationNativeManager manager;
    private MediationExpressRenderListener renderListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTFeedAd(Context context, AdSlot slot) {
        this.slot = slot;
        this.manager = new MediationNativeManager(new MediationAdEcpmInfo(slot.codeId, "pangle"));
        // Shown the first time the view reaches the window.
        view = AdViews.create(context, () -> renderListener != null, () -> renderListener.onAdShow(), () -> {
            if (renderListener != null) {
                renderListener.onAdClick();
            }
        });
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    public View getAdView() {
        return view;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    /**
     * Renders at the slot's express size and reports success on the main looper.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (renderListener != null && manager.isReady()) {
                    renderListener.onRenderSuccess(view, slot.expressViewAcceptedWidth, slot.expressViewAcceptedHeight, true);
                }
            }
        });
    }

    public void destroy() {
        manager.destroy();
        renderListener = null;
        dislikeCallback = null;
    }
}
