/*
 * Counts down from a number of milliseconds in fixed steps on an RxJava interval and delivers each
 * remaining value to a ResultCallback on the Android main thread. start creates the subscription,
 * onComplete reports 0 and disposes it, and cancel stops it early. onError only prints the trace.
 */
package com.obbevel.mygold.utils;

import com.obbevel.mygold.ResultCallback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class MillisCountdown {
    public Disposable timerDisposable;
    public ResultCallback<Long> callback;

    public static Long remainingTime(long millis,long step,Long timerValue) throws Exception {
        return millis - timerValue * step;
    }

    public MillisCountdown(ResultCallback<Long> callback) {
        this.callback = callback;
    }

    public final void onComplete() {
        LogUtils.info("applog","onComplete: 倒计时结束");
        if (callback != null) {
            callback.onResult(0L);
        }
        cancel();
    }

    public final void onError(Throwable e) {
        e.printStackTrace();
    }

    public final void onTick(Long remainingMillis) {
        if (callback != null) {
            callback.onResult(remainingMillis);
        }
    }

    /**
     * Emits millis/step + 1 values, the first at once. Millis 3000 with step 1000 gives 3000,
     * 2000, 1000, 0, and onComplete then reports 0 again. Millis 2500 gives 2500, 1500, 500, then
     * 0. A step of 0 throws ArithmeticException.
     */
    public void start(long millis,long step) {
        timerDisposable = Flowable.intervalRange(0, millis / step + 1, 0, step, TimeUnit.MILLISECONDS)
                .onBackpressureBuffer()
                .map(timerValue -> MillisCountdown.remainingTime(millis,step,timerValue))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(remainingMillis -> onTick(remainingMillis),
                        error -> onError(error),
                        ()->onComplete());
    }

    public void cancel() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }
}
