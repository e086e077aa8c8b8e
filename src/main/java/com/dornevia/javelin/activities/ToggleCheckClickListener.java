package com.dornevia.javelin.activities;

import android.view.View;
import android.widget.CheckBox;

class ToggleCheckClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final CheckBox checkBox;

    ToggleCheckClickListener(BrowserActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // Flips the option through the activity.
        if (!activity.incognitoMode) {
            activity.enterIncognito();
        } else {
            activity.exitIncognito();
        }
        // The box shows whether incognito is now on.
        checkBox.setChecked(activity.incognitoMode);
    }
}
