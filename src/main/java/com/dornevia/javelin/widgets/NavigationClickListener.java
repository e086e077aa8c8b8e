package com.dornevia.javelin.widgets;

import android.view.View;

////////////////////////////////////////////////////////////////////////////////////////////////////
class NavigationClickListener implements View.OnClickListener{
    /**
     * Overlay whose service performs the navigation.
     */
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    NavigationClickListener(OverlayBrowserView browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        // prepareNavigation() runs before navigate() on every click.
        browser.service.prepareNavigation();
        browser.service.navigate();
    }
}
