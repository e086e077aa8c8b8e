package com.dornevia.javelin.widgets;

import android.view.View;

////////////////////////////////////////////////////////////////////////////////////////////////////
class ForwardClickListener implements View.OnClickListener {
    /**
     * Overlay whose service closes it.
     */
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ForwardClickListener(OverlayBrowserView browser){
        this.browser = browser;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Closes the overlay on click, the same action the back listener takes.
        browser.service.openStackInBrowser();
    }
}
