package com.dornevia.javelin.widgets;

import android.view.View;

/**
 * Resets the browser and then minimizes it
 *
 * @see {@link com.dornevia.javelin.widgets.OverlayBrowserView}
 */
class ResetAndHideListener implements View.OnClickListener {
    final OverlayBrowserView browser;

    ResetAndHideListener(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onClick(View view) {
        // Reset is called before minimize; both go through the service rather than this view.
        browser.service.openGoJavelinPro();
        browser.service.minimizeStack();
    }
}
