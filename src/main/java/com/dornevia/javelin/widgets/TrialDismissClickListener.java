/*
 * Click handler for the trial popup's dismiss control that calls the overlay's hideTrialPopup and
 * ignores the clicked view.
 */
package com.dornevia.javelin.widgets;

import android.view.View;

/**
 * Hides the trial popup
 */
class TrialDismissClickListener implements View.OnClickListener {
    final OverlayBrowserView browser;

    TrialDismissClickListener(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onClick(View view) {
        // Always hides the popup; this listener never shows it.
        browser.hideTrialPopup();
    }
}
