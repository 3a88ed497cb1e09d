/*
 * Runs a one-second countdown on RxJava and reports the remaining seconds to a TickListener on the
 * Android main thread, stopping itself at zero. The subscription is tracked in a
 * CompositeDisposable, and removing it from there also disposes it. start removes any earlier
 * timer first, so only one runs at a time.
 */
package com.obbevel.mygold.utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SecondCountdown {
    public CompositeDisposable disposables;
    public Disposable timerDisposable;
    public TickListener tickListener;
    public long remainingSeconds;

    public static Long countdownValue(int seconds,Long tick) throws Exception {
        return seconds + 1 - tick;
    }

    public final void attachTimer() {
        if (disposables != null && timerDisposable != null) {
            disposables.add(timerDisposable);
        }
    }

    public final void handleTick(Long remainingSeconds) throws Exception {
        this.remainingSeconds = remainingSeconds;
        if (tickListener != null) {
            tickListener.onTick(remainingSeconds);
        }
        // At 0 the timer is removed and disposed; remainingSeconds keeps the last value delivered.
        if (remainingSeconds <= 0) {
            dispose();
        }
    }

    public void stop() {
        dispose();
    }

    public void start(int seconds, TickListener tickListener) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        this.tickListener = tickListener;
        dispose();
        // Ticks 1 to seconds+1 map to seconds down to 0, the first at once: 3 gives 3, 2, 1, 0
        // over three seconds.
        timerDisposable = Flowable.intervalRange(1, seconds + 1, 0, 1, TimeUnit.SECONDS)
                .map(tick -> SecondCountdown.countdownValue(seconds,tick))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(remainingSeconds -> handleTick(remainingSeconds));
        attachTimer();
    }

    public void dispose() {
        if (disposables != null && timerDisposable != null) {
            disposables.remove(timerDisposable);
            timerDisposable = null;
        }
    }

    public interface TickListener {
        void onTick(long remainingSeconds);
    }
}
