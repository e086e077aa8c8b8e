package com.dornevia.javelin.common;

import java.util.HashMap;

/**
 * Display labels keyed by interval in minutes.
 */
final class IntervalLabels extends HashMap {

    /**
     * Keys are boxed Integer minutes, so lookups need an Integer key.
     */
    IntervalLabels() {
        put(0, "Always");
        put(1, "1 minute");
        put(5, "5 minutes");
        put(15, "15 minutes");
        put(30, "30 minutes");
    }
}
