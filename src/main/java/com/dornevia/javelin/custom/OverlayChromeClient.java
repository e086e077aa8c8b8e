/*
 * Chrome client for the overlay browser: it forwards page progress and titles to the overlay view,
 * hands new-window requests made by a user gesture to the stack service, and routes the
 * orientation form of onShowCustomView to the two-argument form.
 */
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
    public void onProgressChanged(WebView view, int progress) {
        // Progress of 10 or less is dropped, so 8 is ignored and 11 is shown.
        if (progress > 10) {
            overlayBrowser.setProgress(progress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        overlayBrowser.setTitle(title);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (isUserGesture) {
            stackService.openNewWindow(resultMsg);
        }
        // True is returned even without a gesture; then resultMsg is never sent and no window
        // opens.
        return true;
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }
}
