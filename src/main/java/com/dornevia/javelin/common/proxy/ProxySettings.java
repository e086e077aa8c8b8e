/*
 * Sets or clears the JVM-wide http and https proxy system properties. setProxy writes the same
 * host and port for both schemes, and resetProxy removes all four keys.
 */
package com.dornevia.javelin.common.proxy;

import android.webkit.WebView;

/**
 * Routes the app's HTTP and HTTPS traffic through a proxy, or back to direct connections. The
 * proxy settings are process-wide, so every tab follows the last call.
 */
public class ProxySettings {

    public static void setProxy(WebView webView, String host, Integer port) {
        System.setProperty("http.proxyHost", host);
        // The port is boxed, so a null port throws NullPointerException here, after http.proxyHost
        // has already been written.
        System.setProperty("http.proxyPort", port.toString());
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", port.toString());
    }

    public static void resetProxy(WebView webView) {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }
}
