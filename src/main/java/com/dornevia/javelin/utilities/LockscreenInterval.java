/*
 * Lock-screen interval options. ALWAYS to THIRTY_MIN are list positions 0 to 4, NAMING maps a
 * minute count to its label, and INDEX maps the same minute counts back to those positions.
 */
package com.dornevia.javelin.utilities;

import java.util.HashMap;
import java.util.Map;

public class LockscreenInterval {
    public static Integer ALWAYS = 0;
    public static Integer ONE_MIN = 1;
    public static Integer FIVE_MIN = 2;
    public static Integer FIFTEEN_MIN = 3;
    public static Integer THIRTY_MIN = 4;

    /**
     * Keys are minutes, not the position constants: key 5 is "5 minutes", while FIVE_MIN is 2.
     */
    public static Map<Integer, String> NAMING = new HashMap<Integer, String>() {{
        put(0, "Always");
        put(1, "1 minute");
        put(5, "5 minutes");
        put(15, "15 minutes");
        put(30, "30 minutes");
    }};

    public static Map<Integer, Integer> INDEX = new HashMap<Integer, Integer>() {{
        put(0, 0);
        put(1, 1);
        put(5, 2);
        put(15, 3);
        put(30, 4);
    }};
}
