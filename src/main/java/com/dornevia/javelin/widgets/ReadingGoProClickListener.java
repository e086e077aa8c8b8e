/*
 * Click handler on the reading-mode go-pro view that opens the pro screen through the overlay's
 * service and then minimizes the stack. Its body is the same as TrialGoProClickListener's.
 */
package com.dornevia.javelin.widgets;

import android.view.View;

////////////////////////////////////////////////////////////////////////////////////////////////////
class ReadingGoProClickListener implements View.OnClickListener{
    /**
     * Overlay whose service performs the navigation.
     */
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ReadingGoProClickListener(OverlayBrowserView browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        // The pro screen opens before the stack is minimized, on every click.
        browser.service.openGoJavelinPro();
        browser.service.minimizeStack();
    }
}
