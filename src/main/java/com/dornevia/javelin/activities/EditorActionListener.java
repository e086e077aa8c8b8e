/*
 * Routes the keyboard's GO, DONE, SEARCH, SEND and NEXT actions, and a hardware Enter key-down, to
 * on-page find when find mode is active, or to a search submit otherwise.
 */
package com.dornevia.javelin.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Editor action listener for the url bar
 */
class EditorActionListener implements TextView.OnEditorActionListener {

    final BrowserActivity activity;

    EditorActionListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // event can be null for keyboard actions, so it is checked before its action is read; an
        // Enter key-up matches no case and is not consumed.
        if ((actionId == EditorInfo.IME_ACTION_GO)
                || (actionId == EditorInfo.IME_ACTION_DONE)
                || (actionId == EditorInfo.IME_ACTION_SEARCH)
                || (actionId == EditorInfo.IME_ACTION_SEND)
                || (actionId == EditorInfo.IME_ACTION_NEXT)
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            if (activity.findModeActive) {
                activity.findTextOnPage();
            } else {
                activity.submitSearch();
            }

            // Returning true consumes the action so the editor skips its default handling; any
            // other action returns false.
            handled = true;
        }
        return handled;
    }
}
