/*
 * Milliseconds since class load or the last reset(), from the elapsed-realtime clock; the int cast
 * wraps after about 24.8 days.
 */
package com.obbevel.mygold.utils;

import android.os.SystemClock;

public class ElapsedTimer {
    public static long startTime = SystemClock.elapsedRealtime();

    public static int getElapsed() {
        return (int)(SystemClock.elapsedRealtime() - startTime);
    }

    public static void reset() {
        startTime = SystemClock.elapsedRealtime();
    }
}
