/*
 * Click handler for the cancel control on the HTML5 notice that delegates to the overlay's
 * hideHtml5Prompt. The clicked view is ignored, so the same instance can be attached to several
 * controls.
 */
package com.dornevia.javelin.widgets;

import android.view.View;

////////////////////////////////////////////////////////////////////////////////////////////////////
class Html5CancelClickListener implements View.OnClickListener {
    /**
     * Overlay whose HTML5 prompt is hidden.
     */
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    Html5CancelClickListener(OverlayBrowserView browser){
        this.browser = browser;
    }

    /////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View view)
    {
        // A click only hides the prompt; it never shows it.
        browser.hideHtml5Prompt();
    }
}
