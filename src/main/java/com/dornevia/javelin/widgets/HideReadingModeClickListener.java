/*
 * Click handler that forwards to the overlay's hideReadingMode and keeps only the overlay
 * reference it was built with.
 */
package com.dornevia.javelin.widgets;

import android.view.View;

/**
 * Hides reading mode
 */
class HideReadingModeClickListener implements View.OnClickListener {
    final OverlayBrowserView browser;

    HideReadingModeClickListener(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onClick(View view) {
        // A plain click closes reading mode.
        browser.hideReadingMode();
    }
}
