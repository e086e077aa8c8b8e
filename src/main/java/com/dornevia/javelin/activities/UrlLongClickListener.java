/*
 * Shows url options for the current tab's url on a long press and consumes the event; with no tab
 * it returns false, so the press stays unhandled.
 */
package com.dornevia.javelin.activities;

import android.view.View;

class UrlLongClickListener implements View.OnLongClickListener {
    final BrowserActivity activity;

    UrlLongClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean handled = false;
        if (activity.getCurrentTab() != null) {
            String url = activity.getCurrentTab().getUrl();
            activity.showUrlOptions(url);
            handled = true;
        }
        return handled;
    }
}
