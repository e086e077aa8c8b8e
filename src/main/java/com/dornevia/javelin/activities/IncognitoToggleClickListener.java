/*
 * Click handler that turns incognito mode on or off depending on the activity's incognitoMode
 * field, then mirrors that field in the checkbox.
 */
package com.dornevia.javelin.activities;

import android.view.View;
import android.widget.CheckBox;

class IncognitoToggleClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final CheckBox checkBox;

    IncognitoToggleClickListener(BrowserActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // Flips incognito mode through the activity.
        if (!activity.incognitoMode) {
            // The box is set from the field as it stands after this call, so it stays right even
            // if the mode does not change.
            activity.enterIncognito();
        } else {
            activity.exitIncognito();
        }
        // The box shows whether incognito is now on.
        checkBox.setChecked(activity.incognitoMode);
    }
}
