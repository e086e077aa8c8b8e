package com.dornevia.javelin.widgets;

import android.view.View;

/**
 * Minimizes the browser
 */
class HideClickListener implements View.OnClickListener {
    final OverlayBrowserView browser;

    HideClickListener(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onClick(View view) {
        // Only minimizes; unlike TrialGoProClickListener, no pro screen opens.
        browser.service.minimizeStack();
    }
}
