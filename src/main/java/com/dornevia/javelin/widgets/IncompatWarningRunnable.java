/*
 * Shows the overlay's HTML5 incompatibility prompt when run, unless the user setting for that
 * warning is false; a setting never written counts as true, so the prompt shows by default.
 */
package com.dornevia.javelin.widgets;

import com.dornevia.javelin.common.PreferenceKey;

class IncompatWarningRunnable implements Runnable {
    final OverlayBrowserView.StackIncompatJSInterface owner;

    IncompatWarningRunnable(
            OverlayBrowserView.StackIncompatJSInterface stackIncompatJSInterface) {
        this.owner = stackIncompatJSInterface;
    }

    @Override
    public void run() {
        if (owner.overlayView.settings.getBoolean(
                PreferenceKey.SHOW_HTML5_INCOMPAT_WARNING.getKey(), true)) {
            owner.overlayView.showHtml5Prompt();
        }
    }
}
