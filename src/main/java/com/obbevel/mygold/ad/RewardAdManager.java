/*
 * Keeps one holder per reward ad slot in a static concurrent map, created on first lookup by
 * getHolder, and each holder owns at most one current RewardAd plus the time it was loaded.
 * preload decides whether that ad is stale, parks the replaced ad in the shared ads list and
 * starts a new MRewardAdV2 load. show either reuses the live ad or builds a fresh one, and both
 * refuse to act while the app is in the background. showMixBidding races the reward slot against
 * an interstitial slot: it preloads both, waits for the second trigger of one shared runnable,
 * then shows whichever side reports the higher eCPM.
 */
package com.obbevel.mygold.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.Reporter;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.ErrorLogger;

public class RewardAdManager {
    /**
     * Maps slot id to holder. Entries are added by getHolder and never removed here; destroyAd
     * only resets a holder's contents.
     */
    public static Map<String, RewardAdHolder> holders = new ConcurrentHashMap<>();
    /**
     * Created lazily in showMixBidding with the no-arg constructor, so it posts to the looper of
     * the thread that first gets there. It is used only for the 10 second mix-bidding timeout.
     */
    public static Handler handler;
    /**
     * Replaced ads waiting to be destroyed once they are finished or failed. The list is shared by
     * every holder and swept by destroyRewardAdList.
     */
    public static ArrayList<RewardAd> ads = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so removals by callers change the shared state.
     */
    public static ArrayList getAds() {
        return ads;
    }

    /**
     * Destroys the slot's current ad and resets the holder, so the next preload loads at once.
     * Unknown slots and holders without an ad are left untouched, and the holder itself stays in
     * the map.
     */
    public static void destroyAd(String adId) {
        if (holders == null) {
            return;
        }
        RewardAdHolder holder = holders.get(adId);
        if (holder == null) {
            return;
        }
        if (holder.ad != null) {
            holder.ad.destroy();
            holder.reset();
        }
    }

    /**
     * Creates and registers a holder when the slot is new, and returns null when that holder has
     * no ad.
     */
    public static String getAdId(String adId) {
        return getHolder(adId).getAdId();
    }

    /**
     * Returns the single holder for a slot, creating it on first use. A null adId reaches
     * ConcurrentHashMap.get, which throws NullPointerException.
     */
    public static RewardAdHolder getHolder(String adId) {
        if (holders == null) {
            holders = new ConcurrentHashMap<>();
        }
        RewardAdHolder holder = holders.get(adId);
        if (holder == null) {
            holder = new RewardAdHolder(adId);
            holders.put(adId, holder);
        }
        return holder;
    }

    /**
     * Per-slot state: the current ad, its load time in elapsedRealtime millis, and the slot id
     * used to build each new ad.
     */
    public static class RewardAdHolder {
        public RewardAd ad;
        public long lastLoadTime = 0;
        public String adSlotId;

        public RewardAdHolder(String adSlotId) {
            this.adSlotId = adSlotId;
        }

        /**
         * Works on the static list shared by all holders. It drops null entries and destroys
         * finished or failed ads, and leaves the others listed. The i-- after remove rechecks the index
         * the next element shifted into: removing index 2 of [a,b,c,d] moves d to index 2.
         */
        public final void destroyRewardAdList() {
            if (getAds() == null || getAds().size() == 0) {
                return;
            }
            for (int i = 0; i < getAds().size(); i++) {
                RewardAd ad = (RewardAd) getAds().get(i);
                if (ad == null) {
                    getAds().remove(i--);
                    continue;
                }
                if (ad.isFinished() || ad.isFailed()) {
                    LogUtils.info("xxq", "destroyRewardAdList: 移除");
                    ad.destroy();
                    getAds().remove(i--);
                }
            }
        }

        /**
         * Clearing ad is what sends the next preload into its reload branch.
         */
        public void reset() {
            ad = null;
            lastLoadTime = 0;
        }

        public String getAdId() {
            if (ad == null) {
                return null;
            }
            return ad.getAdId();
        }

        /**
         * Returns 0 when no ad is held. In showMixBidding this means the reward side loses to any
         * positive interstitial eCPM.
         */
        public float getEcpm() {
            if (ad == null) {
                return 0f;
            }
            return ad.getEcpm();
        }

        /**
         * Runs callback once the slot is settled: after the new ad's onLoaded, at once when the
         * slot id is empty, or at once when the current ad is still fresh. The listener built here
         * forwards only onLoaded, whether true or false. In the background the method returns
         * without running callback.
         */
        public void preload(Activity activity, Runnable callback) {
            if (!Application.get().appIsForeground) {
                Reporter.report("RewardAdManagerV2", "", 0, 0, "appIsBackground", "preload", null);
                LogUtils.info("xxq", "preload: 当前app 在后台，不预加载激励视频 ");
                return;
            }
            // Parked ads are swept first, so finished ones are freed before another ad may be
            // parked.
            destroyRewardAdList();
            // 已就绪的广告一小时后重新加载，未就绪的一分钟后重新加载
            if (ad == null || (ad.isReady() ? SystemClock.elapsedRealtime() >= lastLoadTime + 60 * 60 * 1000 :
                    ad.isFinished() || ad.isFailed() || SystemClock.elapsedRealtime() >= lastLoadTime + 60 * 1000)) {
                // A replaced ad is parked rather than destroyed, since it may still be showing.
                // destroyRewardAdList frees it once finished or failed. The contains check keeps it from
                // being listed twice.
                if (ad != null && !getAds().contains(ad)) {
                    getAds().add(ad);
                }
                // The time is stamped when the load is requested. An ad stamped at 0 ms is kept
                // while it is ready until elapsedRealtime reaches 3,600,000; if it is not ready,
                // it is replaced from 60,000 onward, or earlier once it is finished or failed.
                lastLoadTime = SystemClock.elapsedRealtime();
                // With no slot id the holder is emptied and callback runs at once, so mix bidding
                // still gets its trigger.
                if (!Strings.isNullOrEmpty(adSlotId)) {
                    ad = new MRewardAdV2(adSlotId);
                    ad.load(activity, "", new RewardAd.RewardAdListener() {
                        @Override
                        public void onFailed(boolean isCanceled) {

                        }

                        @Override
                        public void onReward(String taskId) {

                        }

                        @Override
                        public void onLoaded(boolean loaded) {
                            if (callback != null) {
                                callback.run();
                            }
                        }

                        @Override
                        public void onShown() {

                        }
                    }, false);
                } else {
                    ad = null;
                    if (callback != null) {
                        callback.run();
                    }
                }
            } else {
                // The current ad is still fresh, so nothing loads and callback runs right away.
                if (callback != null) {
                    callback.run();
                }
            }
        }

        /**
         * Shows the current ad if it is neither failed nor finished, by loading it with the real
         * scene and the caller's listener. Otherwise it destroys that ad on the spot rather than
         * parking it, builds a fresh one and loads it.
         */
        public void show(Activity activity, String scene, RewardAd.RewardAdListener listener) {
            if (!Application.get().appIsForeground) {
                Reporter.report("RewardAdManagerV2", "", 0, 0, "appIsBackground", "show", null);
                LogUtils.info("xxq", "show: 当前app 在后台，不展示激励视频 ");
                if (listener != null) {
                    listener.onAppInBackground();
                }
                return;
            }
            if (ad != null && !ad.isFailed() && !ad.isFinished()) {
                ad.load(activity, scene, listener, true);
                return;
            } else {
                if (ad != null) {
                    ad.destroy();
                }
            }

            if (!Strings.isNullOrEmpty(adSlotId)) {
                ad = new MRewardAdV2(adSlotId);
                ad.load(activity, "", listener, true);
            } else {
                // The failure is posted rather than called inline, so it reaches the listener
                // after show has returned.
                new Handler().post(() -> listener.onFailed(false));
            }
        }
    }

    /**
     * success is ignored. Each call counts as one trigger of the runnable whether the load
     * succeeded or not.
     */
    public static void runCallback(Runnable runnable, Boolean success) {
        if (runnable != null) {
            runnable.run();
        }
    }

    public static void preloadDefault(Activity activity) {
        preloadRewardAd(activity, AppServer.getConfig(activity).mRewardAd);
    }

    /**
     * Warms the interstitial slot configured as a reward substitute, if there is one, then the
     * reward slot, without a callback.
     */
    public static void preloadRewardAd(Activity activity, String adId) {
        LogUtils.info("xxq", "RewardAdManagerV2 preload: 预加载激励视频");
        // 预加载广告
        if (!Strings.isNullOrEmpty(AppServer.getConfig(activity).intstAsReward)) {
            InterstitialAdManager.preload(activity, AppServer.getConfig(activity).intstAsReward);
        }
        getHolder(adId).preload(activity, null);
    }


    public static void showRewardAd(Activity activity, String scene, RewardAd.RewardAdListener listener) {
        showMixBidding(activity, AppServer.getConfig(activity).mRewardAd, scene, listener);
    }

    /**
     * Shows the reward slot directly when no interstitial slot is configured. Otherwise one
     * runnable is triggered by each of the two preloads and by a 10 s timeout, and the eCPMs are
     * compared on its second run.
     */
    public static void showMixBidding(Activity activity, String rewardAdId, String scene, RewardAd.RewardAdListener listener) {
        if (!Application.get().appIsForeground) {
            LogUtils.info("xxq", "MixBidding: 当前app 在后台，不展示激励视频 ");
            Reporter.report("RewardAdManagerV2", "", 0, 0, "appIsBackground", "MixBidding", null);
            if (listener != null) {
                listener.onAppInBackground();
            }
            return;
        }

        String intstAdId = AppServer.getConfig(activity).intstAsReward;
        if (!Strings.isNullOrEmpty(intstAdId)) {
            Runnable runnable = new Runnable() {
                // Counts triggers from the two preload callbacks and the timeout. Only the second
                // trigger acts, so a third, often the timeout, does nothing.
                public int count = 0;

                @Override
                public void run() {
                    count++;
                    ErrorLogger.log("MixBidding " + count);
                    if (count == 2) {

                        float rCpm = getHolder(rewardAdId).getEcpm();
                        float iCpm = InterstitialAdManager.getEcpm(intstAdId);
                        LogUtils.info("xxq", "混竞: rCpm = " + rCpm + ", iCpm = " + iCpm);
                        // The eCPMs are divided by 100 for the report, so a value of 250 is sent
                        // as "2.5".
                        Reporter.report("RewardAdManagerV2", "", 0, 0, "load", "MixBidding", ImmutableMap.of("scene", scene, "rewardAd", rewardAdId,
                                "intstAd", intstAdId, "rewardCpm", rCpm / 100.0 + "", "intstCpm", iCpm / 100.0 + "",
                                "rewardLoadNum", MRewardAdV2.sPendingLoads.get() + "", "FullLoadNum", InterstitialAdManager.loadCount.get() + ""));

                        // The interstitial needs a positive eCPM and wins ties. With rCpm 0 and
                        // iCpm 0 the reward ad is shown; with 120 against 120 the interstitial is
                        // shown.
                        if (iCpm > 0 && iCpm >= rCpm) {
                            InterstitialAdManager.showWithListener(activity, scene, intstAdId, new InterstitialAdManager.AdShowCallback() {
                                // Holds the reason from onShowInfo, so onClose can choose between
                                // a reward and a failure.
                                public String showInfo = "";

                                @Override
                                public void onLoaded(boolean success) {
                                    if (listener != null) {
                                        if (success) {
                                            // A failed interstitial load sends onLoaded(false) and
                                            // then onFailed, so the caller gets an explicit
                                            // failure.
                                            listener.onLoaded(success);
                                        } else {
                                            listener.onLoaded(false);
                                            listener.onFailed(false);
                                        }
                                    }
                                }

                                @Override
                                public void onEcpm(String ecpm) {
                                    if (listener != null) {
                                        listener.onEcpm(ecpm);
                                    }
                                }

                                @Override
                                public void onShowInfo(String reason) {
                                    showInfo = reason;
                                    if (listener != null) {
                                        listener.onShown();
                                    }
                                }

                                @Override
                                public void onClose(boolean isSkipped) {
                                    // A close after show info was recorded counts as rewarded and
                                    // passes that info as the task id. A close without it reports
                                    // failure.
                                    if (listener != null) {
                                        listener.onClose();
                                        if (Strings.isNullOrEmpty(showInfo)) {
                                            listener.onFailed(false);
                                        } else {
                                            listener.onReward(showInfo);
                                        }
                                    }
                                }

                            });
                            // The reward slot lost, so its ad is destroyed and its holder reset;
                            // the next preload reloads it.
                            destroyAd(rewardAdId);
                        } else {
                            getHolder(rewardAdId).show(activity, scene, listener);
                            // The interstitial lost and is destroyed after the reward show has
                            // been started.
                            InterstitialAdManager.destroyAd(intstAdId);
                        }
                    }
                }
            };
            if (handler == null) {
                handler = new Handler();
            }

            // 插屏和激励都加载完成（或超时）后比较 eCPM
            InterstitialAdManager.preloadWithCallback(activity, intstAdId, (success) ->
                    runCallback(runnable, success));
            // Passing runnable as the callback makes the reward preload one trigger. A fresh ad or
            // an empty slot id triggers it immediately.
            getHolder(rewardAdId).preload(activity, runnable);
            // If both preloads have already triggered, this timeout run is a third and is ignored.
            // Otherwise it forces the comparison with whatever eCPMs are known by then.
            handler.postDelayed(runnable, 10 * 1000);
        } else {
            LogUtils.info("xxq", "show: 没有混竞");
            getHolder(rewardAdId).show(activity, scene, listener);
        }
    }

    /**
     * Shows the toast with the layout's own text left in place.
     */
    public static Toast makeEmptyToast(Activity activity) {
        return makeToast(activity, "");
    }

    /**
     * Inflates the layout without a parent and sets the text as HTML only when it is non-empty.
     * The toast is shown centred for the long duration and returned, so the caller can cancel it.
     */
    public static Toast makeToast(Activity activity, String text) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.reward_video_toast, null);
        TextView toastText = layout.findViewById(com.obbevel.fanyiyi.R.id.text);
        if (!Strings.isNullOrEmpty(text)) {
            toastText.setText(Html.fromHtml(text));
        }

        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }
}
