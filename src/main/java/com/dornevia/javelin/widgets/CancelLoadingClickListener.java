/*
 * Lets a tap abandon the wait for reading-mode text.
 */
package com.dornevia.javelin.widgets;

import android.view.View;

/**
 * Cancels a pending reading mode load.
 *
 * @see {@link com.dornevia.javelin.widgets.OverlayBrowserView}
 */
class CancelLoadingClickListener implements View.OnClickListener {
    final OverlayBrowserView browser;

    CancelLoadingClickListener(OverlayBrowserView overlayBrowserView) {
        this.browser = overlayBrowserView;
    }

    @Override
    public void onClick(View view) {
        // Clearing blocked makes the fetch callbacks skip opening reading mode when text arrives,
        // though they still cache the page; when nothing is loading the click does nothing.
        if (browser.blocked) {
            browser.eyeIcon.setVisibility(View.VISIBLE);
            browser.readingProgress.setVisibility(View.GONE);
            browser.blocked = false;
        }
    }
}
