/*
 * Click handler that opens the overlay's menu through overlayMenu.show, ignoring which view was
 * clicked.
 */
package com.dornevia.javelin.widgets;

import android.view.View;

/**
 * Shows the overlay menu
 */
class ShowMenuClickListener implements View.OnClickListener {
    final OverlayBrowserView browser;

    ShowMenuClickListener(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onClick(View view) {
        // Each click calls show() again on the same overlay menu.
        browser.overlayMenu.show();
    }
}
