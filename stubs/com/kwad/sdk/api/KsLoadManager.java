// Stand-in for the Kuaishou SDK loader (com.kwad.sdk.api.KsLoadManager): loads succeed for a positive pos id, fail otherwise.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    static final int ERROR_NO_POS_ID = 40003;
    static final String ERROR_NO_POS_ID_MSG = "pos id is empty";

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    KsLoadManager() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private interface ErrorCallback {
        void onError(int code, String msg);
    }

    /**
     * On the main looper: an error for a scene without a positive pos id, else onLoad.
     */
    private static void load(final KsScene scene, final ErrorCallback onError, final Runnable onLoad) {
        post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    onError.onError(ERROR_NO_POS_ID, ERROR_NO_POS_ID_MSG);
                    return;
                }
                onLoad.run();
            }
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        load(scene, (code, msg) -> listener.onError(code, msg), () -> {
            List<KsNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                ads.add(new KsNativeAd(scene.posId));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        load(scene, (code, msg) -> listener.onError(code, msg), () -> {
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                ads.add(new KsFeedAd(scene.posId));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    /**
     * The ad data arrives first (onRewardVideoResult), then the cached video
     * (onRewardVideoAdLoad).
     */
    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        load(scene, (code, msg) -> listener.onError(code, msg), () -> {
            List<KsRewardVideoAd> ads = new ArrayList<>();
            ads.add(new KsRewardVideoAd(scene.posId));
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }
}
