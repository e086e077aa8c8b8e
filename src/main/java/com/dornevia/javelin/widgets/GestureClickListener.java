package com.dornevia.javelin.widgets;

import android.view.View;

/**
 * Hides reading mode
 */
class GestureClickListener implements View.OnClickListener {
    final OverlayBrowserView browser;

    GestureClickListener(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onClick(View view) {
        // A plain click closes reading mode; no gesture is detected here.
        browser.hideReadingMode();
    }
}
