/*
 * Global state kept in public static fields: the skipBrowserHistoryClear flag, the title, URL,
 * content and lead image of the page the reading screen shows, and the list of requested URLs.
 */
package com.dornevia.javelin.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide mutable statics with no synchronization; every caller shares and can overwrite the
 * same values.
 */
public class Prefs {

    // True where there is no stock browser whose history could be cleared
    public static boolean skipBrowserHistoryClear = true;

    // The page shown by the reading screen
    public static String title = "";
    public static String url = "";
    public static String content = "";
    /**
     * The three fields above start as empty strings, but the lead image starts null, so readers
     * must check it for null.
     */
    public static String leadImageUrl = null;

    // URLs the browser was asked to load
    public static List<String> recentUrls = new ArrayList<>();

}
