package com.dornevia.javelin.widgets;

import android.view.View;

/**
 * Restores the browser
 */
class ShowClickListener implements View.OnClickListener {
    final OverlayBrowserView browser;

    ShowClickListener(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onClick(View view) {
        // Restores through the service, the counterpart of HideClickListener's minimize.
        browser.service.openStackInBrowser();
    }
}
