package com.dornevia.javelin.common;

import java.util.HashMap;

/**
 * Option index keyed by interval in minutes.
 */
final class IntervalValues extends HashMap {
    /**
     * Maps minutes to the option index in IntervalOptions, e.g. 15 to 3.
     */
    IntervalValues() {
        put(0, 0);
        put(1, 1);
        put(5, 2);
        put(15, 3);
        put(30, 4);
    }
}
