package com.dornevia.javelin.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * Listeners for the url bar
 */
class EnterKeyListener implements View.OnKeyListener {

    final BrowserActivity activity;

    EnterKeyListener(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Enter searches in search mode and navigates otherwise, once per press, on its key-down.
     * Returning true consumes Enter, while every other key is left to the view.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean keyHandled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (activity.findModeActive) {
                        activity.findTextOnPage();
                    } else {
                        activity.submitSearch();
                    }
                }
                keyHandled = true;
                break;
            default:
                keyHandled = false;
                break;
        }
        return keyHandled;
    }
}
