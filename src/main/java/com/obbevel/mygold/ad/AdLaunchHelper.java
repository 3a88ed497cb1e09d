package com.obbevel.mygold.ad;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.common.base.Strings;
import com.obbevel.mygold.service.AppServer;

/**
 * Starts a reward ad for a screen, with the waiting toast shown until the ad is on screen or has
 * failed.
 */
public class AdLaunchHelper {

    /**
     * A null or empty adId means the configured reward slot. Every event reaches the listener.
     */
    public static void showWithToast(AppCompatActivity activity, String scene, boolean showToast, String adId, RewardAd.RewardAdListener listener) {
        Toast toast = showToast ? RewardAdManager.makeEmptyToast(activity) : null;
        String slotId = Strings.isNullOrEmpty(adId) ? AppServer.getConfig(activity).mRewardAd : adId;
        RewardAdManager.showMixBidding(activity, slotId, scene, new RewardAd.RewardAdListener() {
            @Override
            public void onLoaded(boolean loaded) {
                if (!loaded && toast != null) {
                    toast.cancel();
                }
                listener.onLoaded(loaded);
            }

            @Override
            public void onReward(String token) {
                listener.onReward(token);
            }

            @Override
            public void onFailed(boolean shown) {
                if (toast != null) {
                    toast.cancel();
                }
                listener.onFailed(shown);
            }

            @Override
            public void onShown() {
                if (toast != null) {
                    toast.cancel();
                }
                listener.onShown();
            }

            @Override
            public void onClose() {
                listener.onClose();
            }

            @Override
            public void onEcpm(String ecpm) {
                listener.onEcpm(ecpm);
            }

            @Override
            public void onAppInBackground() {
                if (toast != null) {
                    toast.cancel();
                }
                listener.onAppInBackground();
            }
        });
    }
}
