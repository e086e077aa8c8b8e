/*
 * WebView shown inside the overlay browser, built on the application context of the StackService
 * passed in. A released back key steps back through page history and hands off to the overlay when
 * there is none. Touches go to the overlay while it is reading, otherwise to a long-press gesture
 * detector and then the normal WebView handling.
 */
package com.dornevia.javelin.custom;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.dornevia.javelin.services.StackService;
import com.dornevia.javelin.widgets.OverlayBrowserView;

public class OverlayWebView extends WebView {

    private StackService service;
    OverlayBrowserView overlayBrowser;
    private GestureDetector gestureDetector;

    public OverlayWebView(OverlayBrowserView overlayBrowser, Context context) {
        // The context must be a StackService, or the cast throws ClassCastException.
        super(((StackService)context).getApplicationContext());

        this.service = (StackService)context;
        this.overlayBrowser = overlayBrowser;

        gestureDetector = new GestureDetector(service, new LongPressListener(this));

        setup();
    }

    private void setup() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        // Only the ACTION_UP of BACK is consumed here; its ACTION_DOWN still goes to super.
        if (event.getAction() == KeyEvent.ACTION_UP
                    && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.canGoBack()) {
                this.goBack();
            } else {
                overlayBrowser.handleBack();
            }
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        if (overlayBrowser.isReading()) {
            overlayBrowser.forwardTouchEvent(event);
            handled = true;
        } else {
            gestureDetector.onTouchEvent(event);
            handled = super.onTouchEvent(event);
        }
        return handled;
    }
}
