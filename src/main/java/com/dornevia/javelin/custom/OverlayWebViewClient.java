package com.dornevia.javelin.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornevia.javelin.services.StackService;
import com.dornevia.javelin.settings.adblock.AdFilter;
import com.dornevia.javelin.utilities.SharedPrefKeys;
import com.dornevia.javelin.widgets.OverlayBrowserView;

import java.io.ByteArrayInputStream;

/**
 * WebView client for the overlay browser view. It hands some URLs to other apps, can block ads
 * when the setting is on, and tells the owning view when a page finishes.
 */
public class OverlayWebViewClient extends WebViewClient {

    private final StackService service;
    private final OverlayBrowserView browserView;

    private AdFilter adBlock;

    public OverlayWebViewClient(OverlayBrowserView browserView, StackService service) {
        super();

        this.browserView = browserView;
        this.service = service;
    }

    /**
     * If the URL should be handled by another app, start the appropriate Intent.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean urlOverride = false;
        // A null intent means the URL stays in this WebView and the default handling decides.
        Intent intent = WebViewClientBase.getUrlIntent(view, url);
        if (intent != null) {
            // The activity is started from the service's application context, not from an
            // Activity, so it needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.getApplication().startActivity(intent);
            urlOverride = true;
        } else {
            urlOverride = super.shouldOverrideUrlLoading(view, url);
        }

        return urlOverride;
    }

    /**
     * Performs blockAds on request. Return empty stream if request should
     * be blocked, return null if request should be allowed.
     *
     * @param url The url to blockAds
     * @return Empty response for blocked requests, otherwise null
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Without a view or URL there is nothing to check, and null lets the WebView load as
        // usual.
        if (view == null || url == null) {
            return null;
        }

        // Check whether ad blocking is enabled in user settings
        SharedPreferences sharedPrefs = service.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The setting is read on every request, so toggling it applies at once. It is off when
        // unset.
        boolean adBlockEnabled = sharedPrefs.getBoolean(SharedPrefKeys.ADBLOCK_ENABLED.toString(), false);
        WebResourceResponse webResourceResponse = null;
        if (adBlockEnabled) {
            // The ad filter is fetched lazily and cached. If the service has none yet, the next
            // request tries again.
            if(adBlock == null) {
                adBlock = service.getAdFilter();
            }
            if(adBlock != null && adBlock.shouldBlock(url)) {
                // A blocked request gets an empty text/plain body, because returning null would
                // let it load.
                ByteArrayInputStream emptyStream = new ByteArrayInputStream("".getBytes());
                webResourceResponse = new WebResourceResponse("text/plain", "UTF-8", emptyStream);
            }
        }

        return webResourceResponse;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load. There is no path that proceeds.
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        browserView.injectScripts();
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        // The view is redrawn only when it is on screen, and this happens before the default
        // handling.
        if (view.isShown()) {
            view.invalidate();
        }
        super.onScaleChanged(view, oldScale, newScale);
    }
}
