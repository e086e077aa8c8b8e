package com.dornevia.javelin.activities;

import android.widget.CheckBox;

/**
 * Flips the current tab's bookmarked state and mirrors the flip on the checkbox.
 */
class CheckBoxToggleRunnable implements Runnable {
    final BrowserActivity activity;
    final CheckBox checkBox;

    CheckBoxToggleRunnable(BrowserActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void run() {
        if (activity.getCurrentWebView() != null) {
            BrowserActivity.setTabBookmarked(activity, activity.getCurrentTabId(), !BrowserActivity.isTabBookmarked(activity, activity.getCurrentTabId()));
            // The box is inverted rather than read back from storage, so the two must start in
            // agreement.
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
