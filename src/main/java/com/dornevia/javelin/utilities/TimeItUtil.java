/*
 * Times code sections with static fields, logging in milliseconds and in whole seconds, so only
 * one timing can run per process.
 */
package com.dornevia.javelin.utilities;

import android.util.Log;

public class TimeItUtil {

    private static long timingInMs;
    private static long resultInMs = -1;
    private static long pauseInMs = -1;

    public static void startTiming() {
        timingInMs = System.currentTimeMillis();
    }

    public static long endTiming(boolean printTiming) {
        resultInMs = System.currentTimeMillis() - timingInMs;
        if (printTiming) {
            Log.d("jerky", "Final Profile timing (milliseconds): " + resultInMs);
            // Integer division drops the fraction: 1999 ms logs as 1 second.
            Log.d("jerky", "Final Profile timing (seconds): " + resultInMs / 1000);
        }
        return resultInMs;
    }

    /**
     * The first call measures from startTiming's timestamp, and each later call measures from the
     * previous call. pauseInMs is never set back to -1, so later startTiming calls do not move
     * this base.
     */
    public static void printTiming(String statement) {
        if (pauseInMs == -1)
            pauseInMs = timingInMs;
        long result = System.currentTimeMillis() - pauseInMs;
        Log.d("jerky", "Profile timing for " + statement + " (milliseconds): " + result);
        Log.d("jerky", "Profile timing for " + statement + " (seconds): " + result / 1000);
        pauseInMs = System.currentTimeMillis();
    }
}
