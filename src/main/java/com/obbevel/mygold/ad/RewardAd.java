package com.obbevel.mygold.ad;

import android.app.Activity;

/** A reward video ad slot: loads, shows once, and tells its listener how it went. */
public interface RewardAd {

    void load(Activity activity, String scene, RewardAdListener listener, boolean showLoading);

    void show(Activity activity, String scene, RewardAdListener listener, boolean showLoading);

    boolean isShown();

    boolean isFinished();

    boolean isReady();

    boolean isFailed();

    void destroy();

    String getAdId();

    /** The eCPM in cents, 0 when unknown. */
    float getEcpm();

    /** The events of one reward ad; every producer calls and every consumer overrides these. */
    abstract class RewardAdListener {
        /** The load finished: loaded or not. */
        public void onLoaded(boolean loaded) {
        }

        /** The reward was granted; the token goes with the claim. */
        public void onReward(String token) {
        }

        /** No reward: shown tells whether the ad was shown (then skipped) or never shown. */
        public void onFailed(boolean shown) {
        }

        /** The ad is on screen. */
        public void onShown() {
        }

        /** The ad was closed. */
        public void onClose() {
        }

        public void onEcpm(String ecpm) {
        }

        /** The app is in the background, so nothing is shown. */
        public void onAppInBackground() {
        }
    }
}
