/*
 * Leaves the trial popup as it is, since hideTrialPopup is never called here. The clicked view is
 * ignored, and the body matches ReadingGoProClickListener.
 */
package com.dornevia.javelin.widgets;

import android.view.View;

/**
 * Opens the pro screen and then minimizes the browser
 *
 * @see {@link com.dornevia.javelin.widgets.OverlayBrowserView}
 */
class TrialGoProClickListener implements View.OnClickListener {
    final OverlayBrowserView browser;

    TrialGoProClickListener(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onClick(View view) {
        // The pro screen opens before minimize; both go through the service rather than this view.
        browser.service.openGoJavelinPro();
        browser.service.minimizeStack();
    }
}
