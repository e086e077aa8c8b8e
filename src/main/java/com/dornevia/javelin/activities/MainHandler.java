/*
 * Dispatches messages by their what code to work on the current tab.
 */
package com.dornevia.javelin.activities;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final BrowserActivity activity;

    MainHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            case 1:
                // Code 1 reports the url field's content description as the current tab's title.
                activity.onReceivedTitle(activity.getCurrentTabId().intValue(), activity.urlEditText.getContentDescription().toString());
                break;
            case 3:
                // Code 3 forces the current tab to redraw; any other code only reaches the base
                // handler.
                activity.getCurrentTab().invalidate();
                break;
            default:
                break;
        }
        super.handleMessage(inputMessage);
    }
}
