package com.dornevia.javelin.custom;

import android.view.View;

/**
 * Long-click listener for web pages that swallows long presses.
 */
public class WebPageLongClickListener implements View.OnLongClickListener {

    public WebPageLongClickListener() {
    }

    /**
     * Long click on web pages produces no action. Consume the event.
     *
     * @param view The view that the onLongClick event occurred on
     * @return Boolean indicating whether the event was consumed by this method
     */
    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the event, so no default long-click handling follows.
        return true;
    }

}
