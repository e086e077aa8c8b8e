/*
 * Exposes interval option indexes 0 to 4 and two maps keyed by minutes. Here labels gives the
 * display text and values gives the index; for example, 5 maps to FIVE_MINUTES, which is 2.
 */
package com.dornevia.javelin.common;

import java.util.Map;

public class IntervalOptions {

    public static Integer ALWAYS = 0;
    public static Integer ONE_MINUTE = 1;
    public static Integer FIVE_MINUTES = 2;
    public static Integer FIFTEEN_MINUTES = 3;
    public static Integer THIRTY_MINUTES = 4;

    public static Map labels = new IntervalLabels();
    public static Map values = new IntervalValues();
}
