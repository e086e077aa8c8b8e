/*
 * Click handler for the dropdown's cancel control. It forwards the click to the owning overlay's
 * hideDropdown, holds no state beyond that overlay reference, and ignores which view was clicked.
 */
package com.dornevia.javelin.widgets;

import android.view.View;

////////////////////////////////////////////////////////////////////////////////////////////////////
class DropdownCancelClickListener implements View.OnClickListener
{
    /**
     * Overlay whose dropdown is hidden.
     */
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    DropdownCancelClickListener(OverlayBrowserView browser){
        this.browser = browser;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // A click only hides the dropdown; it never shows it.
        browser.hideDropdown();
    }
}
