package com.dornevia.javelin.activities;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

/**
 * Adds the current URL to credentialStore or removes it, to match the checkbox.
 */
class BookmarkToggleClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final CheckBox checkBox;

    BookmarkToggleClickListener(BrowserActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        String url = activity.getCurrentTab().getUrl();
        // isChecked already holds the new state by the time the click is delivered.
        if (Boolean.valueOf(checkBox.isChecked()) == true) {
            Log.d("jerky", "a");
            activity.passwordStore.avoidSavingForSite(url);
        } else {
            Log.d("jerky", "b");
            activity.passwordStore.allowSavingForSite(url);
        }
    }
}
