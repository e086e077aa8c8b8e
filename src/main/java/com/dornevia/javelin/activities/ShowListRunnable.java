/*
 * Reveals the autocomplete list. It fades the list in on ICE_CREAM_SANDWICH and later, shows it at
 * once on older versions, and raises the url bar above it.
 */
package com.dornevia.javelin.activities;

import android.os.Build;
import android.view.View;
import android.widget.ListView;

import com.dornevia.javelin.common.AppConfig;

/**
 * Shows the list over the page and keeps the url bar above it.
 */
class ShowListRunnable implements Runnable {

    final BrowserActivity activity;

    ShowListRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ListView list = activity.getAutocompleteView();
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The fade only animates alpha; the listener sets VISIBLE and restacks the views when
            // the 200 ms fade ends.
            list.animate().alpha(1).setDuration(200).setListener(new ShowListAnimatorListener(this, list));
        } else {
            list.setVisibility(View.VISIBLE);
            list.bringToFront();
        }
        // Runs at once in both paths, so the url bar is on top even while the fade runs.
        activity.urlBar.bringToFront();
    }
}
