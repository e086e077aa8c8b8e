package com.dornevia.javelin.custom;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dornevia.javelin.services.StackService;
import com.dornevia.javelin.widgets.OverlayBrowserView;

public class OverlayChromeClient extends WebChromeClient {

    private final OverlayBrowserView overlayBrowser;
    private final StackService stackService;

    public OverlayChromeClient(OverlayBrowserView overlayBrowser, StackService stackService) {
        Log.d("jerky", "init overlay chrome client");
        this.overlayBrowser = overlayBrowser;
        this.stackService = stackService;
    }

    @Override
    public void onProgressChanged(WebView web, int p) {
        // Progress of 10 or below is not shown.
        if (p > 10) {
            overlayBrowser.setProgress(p);
        }
    }

    @Override
    public void onReceivedTitle(WebView web, String title) {
        super.onReceivedTitle(web, title);
        overlayBrowser.setTitle(title);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Only requests from a user gesture get a tab, but true is returned either way.
        if (isUserGesture) {
            stackService.openNewWindow(resultMsg);
        }
        return true;
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The orientation hint is dropped and the call goes to the two-argument overload.
        onShowCustomView(view, callback);
    }
}
