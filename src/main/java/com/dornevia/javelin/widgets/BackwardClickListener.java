package com.dornevia.javelin.widgets;

import android.view.View;

////////////////////////////////////////////////////////////////////////////////////////////////////
class BackwardClickListener implements View.OnClickListener{
    /**
     * Overlay whose service closes it.
     */
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    BackwardClickListener(OverlayBrowserView browser){
        this.browser = browser;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Closes the overlay on click, the same action the forward listener takes.
        browser.service.openStackInBrowser();
    }
}
