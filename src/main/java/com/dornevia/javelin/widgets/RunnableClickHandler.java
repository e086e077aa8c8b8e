package com.dornevia.javelin.widgets;

import android.view.View;

/**
 * Click listener that runs the given Runnable, in the same way as RunnableClickListener.
 */
class RunnableClickHandler implements View.OnClickListener {
    final OverlayBrowserView browser;

    final Runnable action;

    RunnableClickHandler(OverlayBrowserView overlayBrowserView, Runnable r) {
        this.browser = overlayBrowserView;
        this.action = r;
    }

    @Override
    public void onClick(View view) {
        action.run();
    }
}
