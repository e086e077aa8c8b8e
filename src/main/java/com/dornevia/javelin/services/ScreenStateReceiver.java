/*
 * Pauses overlay WebViews when the screen turns off and resumes them when it turns on, recording
 * the state in the service's pauseWebViews flag.
 */
package com.dornevia.javelin.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornevia.javelin.widgets.OverlayBrowserView;


class ScreenStateReceiver extends BroadcastReceiver {
    final StackService service;

    ScreenStateReceiver(StackService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            service.pauseWebViews = true;
            for (OverlayBrowserView overlayBrowserView : service.overlayBrowsers) {
                // Only pages whose progress has reached 100 are paused, so a page still loading
                // keeps running while the screen is off.
                if (overlayBrowserView.getWebview().getProgress() == 100) {
                    overlayBrowserView.getWebview().pauseTimers();
                    overlayBrowserView.getWebview().onPause();
                }
            }
        } else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            service.pauseWebViews = false;
            // Every browser is resumed, including any skipped at screen off because it was still
            // loading.
            for (OverlayBrowserView overlayBrowserView : service.overlayBrowsers) {
                overlayBrowserView.getWebview().resumeTimers();
                overlayBrowserView.getWebview().onResume();
            }
        }
    }
}
