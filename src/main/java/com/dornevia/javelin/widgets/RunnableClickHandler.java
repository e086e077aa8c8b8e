/*
 * Runs the Runnable given at construction on each click of the view it is set on, so any action
 * can serve as a click handler.
 */
package com.dornevia.javelin.widgets;

import android.view.View;

class RunnableClickHandler implements View.OnClickListener {
    final OverlayBrowserView browser;

    final Runnable action;

    RunnableClickHandler(OverlayBrowserView overlayBrowserView, Runnable action) {
        this.browser = overlayBrowserView;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        action.run();
    }
}
