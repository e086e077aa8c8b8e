/*
 * Click handler for the never-save checkbox: it reads the current tab's URL and tells the
 * activity's passwordStore to avoid or allow saving for it, depending on whether the box is
 * checked.
 */
package com.dornevia.javelin.activities;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

/**
 * Stops or resumes offering to save passwords for the current URL, to match the "never for this
 * site" checkbox.
 */
class NeverSaveForSiteClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final CheckBox checkBox;

    NeverSaveForSiteClickListener(BrowserActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // A current tab must exist when the box is clicked, since getCurrentTab is dereferenced
        // directly.
        String url = activity.getCurrentTab().getUrl();
        // isChecked already holds the new state by the time the click is delivered.
        if (checkBox.isChecked()) {
            Log.d("jerky", "a");
            activity.passwordStore.avoidSavingForSite(url);
        } else {
            Log.d("jerky", "b");
            activity.passwordStore.allowSavingForSite(url);
        }
    }
}
