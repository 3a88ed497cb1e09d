/*
 * Tracks one reward-ad display through loaded, shown and finished flags and relays each state
 * change to a RewardAdListener. A subclass implements showAd and reports ad events back through
 * onLoaded, onShow, onCompleted, onCancel and onClick. Each of these records state, cancels the
 * loading timeout, logs through Reporter and posts the listener call onto the handler, so the
 * listener runs later rather than inside the event callback. show must run first, because it
 * stores the listener that every notification needs. With showLoading, show also arms a 30-second
 * timeout that cancels the ad if it has neither shown nor finished.
 */
package com.obbevel.mygold.ad;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.utils.Reporter;

import java.util.Map;

public abstract class BaseRewardAd implements RewardAd {

    /**
     * Set once by onCompleted or onCancel, so only the first of the two reports and notifies the
     * listener.
     */
    public boolean finished = false;
    public boolean shown = false;
    public boolean loaded = false;
    public boolean pendingShow = false;
    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs this
     * object, and every listener notification is posted through it.
     */
    public Handler handler = new Handler();
    public RewardAdListener listener;
    /**
     * Non-null only while a timeout is pending; cancelTimeout and onTimeout both clear it.
     */
    public Runnable timeoutTask;
    public String adId;

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public void show(@NonNull Activity activity, String adId, @NonNull RewardAdListener listener, boolean showLoading) {
        this.listener = listener;
        this.adId = adId;
        report("show", "try_show", ImmutableMap.of("debug", Integer.toString(this.hashCode())));

        // The null check stops repeated show calls from stacking extra timers, so the first
        // 30-second deadline stays in force.
        if (showLoading && timeoutTask == null) {
            timeoutTask = this::onTimeout;
            handler.postDelayed(timeoutTask, 30 * 1000);
        }

        if (showLoading) {
            pendingShow = true;
        }

        showAd(activity, showLoading);
    }

    public abstract void showAd(@NonNull Activity activity, boolean showLoading);

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean isReady() {
        // Ready only after loading and before the ad is shown or finished, so an ad that has been
        // used never reports ready again.
        return loaded && !isFinished() && !isShown();
    }

    public void cancelTimeout() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    public final void notifyDismissed() {
        // Dismissal is reported as onLoaded(false); onCancel uses it when the ad never loaded.
        listener.onLoaded(false);
    }

    public final void notifyCanceled() {
        // Tells the listener whether the ad had already appeared before it was cancelled.
        listener.onFailed(shown);
    }

    public final void notifyCompleted(String error) {
        listener.onReward(error);
    }

    public final void notifyLoaded() {
        listener.onLoaded(true);
    }

    public final void notifyShown(String error) {
        if (listener != null) {
            listener.onShown();
        }
    }

    public final void onTimeout() {
        report("show", "timeout1", ImmutableMap.of("debug", Integer.toString(this.hashCode())));
        // Example: the ad loads but has not appeared after 30 s, so shown and finished are both
        // false and onCancel runs; because loaded is true, only the cancel notification follows.
        if (!shown && !finished) {
            report("show", "timeout2", ImmutableMap.of("debug", Integer.toString(this.hashCode())));
            onCancel();
        }

        timeoutTask = null;
    }

    public void onCancel() {
        cancelTimeout();
        // An ad that never loaded gets onLoaded(false) and then onFailed, posted in that order.
        if (!loaded && listener != null) {
            handler.post(this::notifyDismissed);
        }

        if (!finished) {
            finished = true;
            report("show", "onCancel", null);
            if (listener != null) {
                handler.post(this::notifyCanceled);
            }
        }
    }

    public void onClick() {
        report("show", "click", null);
    }

    public void onCompleted(String error) {
        cancelTimeout();
        if (!finished) {
            finished = true;
            report("show", "onCompleted", null);
            if (listener != null) {
                handler.post(() -> notifyCompleted(error));
            }
        }
    }

    public void onLoaded() {
        loaded = true;
        cancelTimeout();
        if (listener != null) {
            handler.post(this::notifyLoaded);
        }

        report("show", "onLoaded", null);
    }

    public void onShow(String error) {
        cancelTimeout();
        // Showing leaves finished unchanged, so a later onCompleted or onCancel still reports and
        // notifies.
        shown = true;
        report("show", "onShow", ImmutableMap.of("debug", Integer.toString(this.hashCode())));
        if (listener != null) {
            handler.post(() -> notifyShown(error));
        }
    }

    public void report(String firstAction, String secondAction, Map<String, String> extras) {
        // secondAction goes before firstAction in Reporter's argument list, and the concrete
        // subclass's simple name tags every record.
        Reporter.report(this.getClass().getSimpleName(), "", 0, 0, secondAction, firstAction, extras);
    }

}
