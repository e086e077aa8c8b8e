/*
 * Click handler that hands the click straight to the overlay's service, which opens the stack in
 * the full browser. Nothing on the overlay itself changes here.
 */
package com.dornevia.javelin.widgets;

import android.view.View;

/**
 * Opens the stack's tabs in the full browser
 */
class OpenInBrowserClickListener implements View.OnClickListener {
    final OverlayBrowserView browser;

    OpenInBrowserClickListener(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onClick(View view) {
        // Opens through the service; HideClickListener only minimizes.
        browser.service.openStackInBrowser();
    }
}
