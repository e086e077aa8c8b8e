/*
 * Holds app-wide settings as static fields: the running SDK level, asset paths for adblock lists
 * and scripts, remote endpoints, timing values and assorted constants. The non-final fields can be
 * reassigned at run time, and every later reader sees the new value. The final ones are fixed when
 * the class loads. KeyboardLayoutHelper compares sdkVersion against KITKAT to choose how tall the
 * content view should be.
 */
package com.dornevia.javelin.common;

import android.os.Build;

public class AppConfig {

    /*
     * General
     */

    public static final int sdkVersion = Build.VERSION.SDK_INT;

    /*
     * Adblock
     */

    public static final String[] adblockListPaths = {
            "adblock/easylist_noelemhide.txt"
    };

    /**
     * Non-final, so this timeout can be changed at run time like the other mutable settings here.
     */
    public static long idleTimeoutMs = 2000;

    /*
     * Remote URLs
     */

    public static String homepageUrl = "http://browser-site.example";
    public static String localizationUrl = "http://getlocalization.com/sample-browser/";
    public static String gesturesUrl = "http://browser-site.example/gestures";
    public static String gesturesStackUrl = "http://browser-site.example/gestures#stack";

    /*
     * Servers; the start command and the tests point these at the local stand-in
     */

    public static String dnsLookupUrl = "https://api.statdns.com/";
    /**
     * The default address has no port, while the debug address on the next line includes one.
     */
    public static String defaultServerIp = "203.0.113.10";
    public static String debugServerIp = "192.168.1.99:5001";
    /**
     * Both scheme prefixes already end with "://", so a host can be appended to them directly.
     */
    public static String licenceScheme = "https://";
    public static String serverScheme = "https://";
    public static String syncServerUrl = "https://home.vendor.example";
    public static String suggestUrl = "http://google.com/complete/search";

    /*
     * Javascript Resources
     */

    public static String highlighterScriptPath = "js/highlighter.js";
    public static String passwordManagerScriptPath = "js/password_manager.js";
    public static String zeptoScriptPath = "js/zepto.js";
    public static String stackIncompatScriptPath = "js/stack_incompat.js";

    /*
     * Misc
     */

    public static String contactEmail = "contact@browser-site.example";
    /**
     * A mutable limit, unlike the boxed final constants below.
     */
    public static int maxItems = 10;

    public static long slowLoadPromptDelayMs = 7000;

    /**
     * Declared as a boxed Integer rather than an int, so it unboxes wherever it is used as a
     * primitive.
     */
    public static final Integer changelogVersion = 17;
    public static final Integer secondaryCode = 10;
    /**
     * The lowercase l suffix makes 870 a long literal, which is then boxed into a Long.
     */
    public static final Long sessionLimit = 870l;
    public static final Long shortDelay = 150l;

    /**
     * Final and false, so every check against this flag sees the same constant.
     */
    public static final Boolean debugEnabled = false;
}
