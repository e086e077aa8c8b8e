package com.dornevia.javelin.widgets;

import android.view.View;

/**
 * Pairs a UI event with a {@link Runnable} to execute.
 */
class RunnableClickListener implements View.OnClickListener {
    final OverlayBrowserView browser;

    final Runnable action;

    /**
     * Runs the wrapped action on every click, on the thread that delivers view clicks.
     */
    RunnableClickListener(OverlayBrowserView overlayBrowserView, Runnable action) {
        this.browser = overlayBrowserView;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        action.run();
    }
}
