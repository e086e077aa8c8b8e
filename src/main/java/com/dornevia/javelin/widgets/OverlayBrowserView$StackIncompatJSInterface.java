package com.dornevia.javelin.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class OverlayBrowserView$StackIncompatJSInterface {
    final OverlayBrowserView overlayView;
    private Context context;

    OverlayBrowserView$StackIncompatJSInterface(OverlayBrowserView overlayView, Context context) {
        this.overlayView = overlayView;
        this.context = context;
    }

    /**
     * Called by the JS interface
     */
    @JavascriptInterface
    public void selectPressed() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new StackIncompatRunnable(this));
    }

    @JavascriptInterface
    public void echo(String msg) {
        Log.d("jerky", msg);
    }

    @JavascriptInterface
    public void html5Detected() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new IncompatWarningRunnable(this));
    }
}
