/*
 * Holds global mutable values in public static fields that any class can read or overwrite, with
 * no locking.
 */
package com.dornevia.javelin.utilities;

import java.util.ArrayList;
import java.util.List;

public class StaticVariables {

    public static boolean noStockBrowser = true;

    // Readability strings
    public static String readabilityTitle = "";
    public static String readabilityURL = "";
    public static String readabilityText = "";
    public static List<String> urlToSkipIntentCheckList = new ArrayList<>();

}
