/*
 * Reacts only to focus changes of the url bar. Gaining focus selects all its text and enters
 * search mode; losing focus hides the keyboard.
 */
package com.dornevia.javelin.activities;

import android.view.View;

/**
 * Focus listener for the url bar
 */
class UrlFocusChangeListener implements View.OnFocusChangeListener {

    final BrowserActivity activity;

    UrlFocusChangeListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == activity.urlEditText && hasFocus) {
            // Selecting all first lets the next keystroke replace the whole url.
            activity.urlEditText.selectAll();
            activity.enterSearchMode();
        } else if (v == activity.urlEditText && !hasFocus) {
            activity.hideKeyboard();
        }
    }
}
