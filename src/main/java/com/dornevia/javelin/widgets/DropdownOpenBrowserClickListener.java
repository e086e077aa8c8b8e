/*
 * Click handler on the dropdown that asks the overlay's service to open the stack in the full
 * browser. The dropdown itself is not hidden here, and the call goes straight to service, so the
 * overlay needs its service set before clicks arrive.
 */
package com.dornevia.javelin.widgets;

import android.view.View;

////////////////////////////////////////////////////////////////////////////////////////////////////
class DropdownOpenBrowserClickListener implements View.OnClickListener {
    /**
     * Overlay whose service opens its tabs in the full browser.
     */
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    DropdownOpenBrowserClickListener(OverlayBrowserView browser){
        this.browser = browser;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Opens the stack in the full browser, as the other open-browser buttons do.
        browser.service.openStackInBrowser();
    }
}
