/*
 * Handles a WebView's navigation and resource requests for the overlay browser. Each navigation
 * URL is exempted from ad blocking, then either handed to an external app or left to the WebView.
 * While ad blocking is on, resources that match the ad filter get an empty response. Any SSL error
 * cancels the load, and finished pages get the browser's scripts injected.
 */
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

import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.settings.adblock.AdFilter;
import com.dornevia.javelin.services.StackService;
import com.dornevia.javelin.widgets.OverlayBrowserView;

import java.io.ByteArrayInputStream;

public class AdBlockWebViewClient extends WebViewClient
{
    private final OverlayBrowserView browser;
    private final StackService stackService;
    private AdFilter adFilter;

    public AdBlockWebViewClient(OverlayBrowserView owner, StackService service)
    {
        this.browser = owner;
        this.stackService = service;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
    	// Recording the URL first means shouldInterceptRequest will never block this navigation
    	// target, even when the ad filter would match it.
    	browser.getUrlsToNotBlock().add(url);  //add to url not to block

        boolean interceptResult = false;

        Intent urlIntent = UrlIntentResolver.resolveUrlIntent(view, url);
        // A non-null intent means another app handles the URL. NEW_TASK is needed because the
        // activity is started from the application context, and returning true stops the WebView
        // from loading the URL itself.
        if (urlIntent != null) {
        	urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	stackService.getApplication().startActivity(urlIntent);
        	stackService.minimizeStack();
        	interceptResult = true;
        } else {
            interceptResult = super.shouldOverrideUrlLoading(view, url);
        }

        return interceptResult;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
   	
    	WebResourceResponse response = null;

     	if (view == null || url == null) {
     		return response;
     	}
     	 
    	// A null response lets the WebView fetch the resource itself. The preference is read on
    	// every request, so toggling ad blocking takes effect without recreating this client.
    	SharedPreferences prefs = stackService.getSharedPreferences("settings", Context.MODE_PRIVATE);
    	boolean useAdBlock = prefs.getBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), false);
    	
    	if (!useAdBlock || browser.getUrlsToNotBlock().contains(url)) {
    		return response;
    	}
    	
		// The filter is fetched lazily and cached; until it reports loaded, every request passes
		// through unblocked.
		if (adFilter == null) {
			adFilter = stackService.getAdFilter();
		}
		
		if (adFilter != null && adFilter.isLoaded()) {
			if (adFilter.shouldBlock(url)) {
				ByteArrayInputStream emptyResponse = new ByteArrayInputStream("".getBytes());

				response = new WebResourceResponse("text/plain", "UTF-8", emptyResponse);
			}
		}
    	
        return response;
    }
    
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        browser.injectScripts();  
    }

    @Override
    public void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
        if (view.isShown()) {
            view.invalidate();
        }
        super.onScaleChanged(view, oldScale, newScale);
    }
}
