/*
 * On message code 1 it refreshes the toolbar if a refresh is pending, then shows the current tab;
 * any other code only reaches the base handler.
 */
package com.dornevia.javelin.activities;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final BrowserActivity activity;

    UpdateHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message inputMessage) {
        this.activity.getCurrentTabId();
        if (inputMessage.what == 1) {
            if (activity.refreshPending) {
                activity.refreshToolbar();
            }
            activity.showTab(activity.getCurrentTabId(), true);
        }
        super.handleMessage(inputMessage);
    }
}
