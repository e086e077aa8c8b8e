package com.dornevia.javelin.widgets;

import android.view.View;

////////////////////////////////////////////////////////////////////////////////////////////////////
class ReloadClickListener implements View.OnClickListener{
    /**
     * Overlay whose service closes it.
     */
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ReloadClickListener(OverlayBrowserView browser){
        this.browser = browser;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Closes the overlay rather than reloading the page.
        browser.service.openStackInBrowser();
    }
}
