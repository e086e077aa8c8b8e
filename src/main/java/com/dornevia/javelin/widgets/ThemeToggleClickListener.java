/*
 * Click handler that forwards each click to the overlay's toggleTheme. It keeps no theme state
 * itself, so the current theme and what a toggle switches to are decided entirely by the overlay.
 */
package com.dornevia.javelin.widgets;

import android.view.View;

////////////////////////////////////////////////////////////////////////////////////////////////////
class ThemeToggleClickListener implements View.OnClickListener
{
    /**
     * Overlay whose theme is switched.
     */
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ThemeToggleClickListener(OverlayBrowserView browser) {
        this.browser = browser;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v)
    {
        // Each click switches the theme rather than setting a fixed one.
        browser.toggleTheme();
    }
}
