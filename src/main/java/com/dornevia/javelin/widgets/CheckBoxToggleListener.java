package com.dornevia.javelin.widgets;

import android.view.View;
import android.widget.CheckBox;

/**
 * Adds or removes the given key at the password manager as the {@link android.widget.CheckBox}
 * is checked or unchecked.
 */
class CheckBoxToggleListener implements View.OnClickListener {
    final OverlayBrowserView browser;

    final CheckBox checkBox;

    final String key;

    CheckBoxToggleListener(OverlayBrowserView view, CheckBox checkBox, String key) {
        this.browser = view;
        this.checkBox = checkBox;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        // A CheckBox toggles before its click listener runs, so checked here means the key has
        // just been added to the excluded sites.
        if (checkBox.isChecked()) {
            browser.service.getPasswordStore().avoidSavingForSite(key);
        } else {
            browser.service.getPasswordStore().allowSavingForSite(key);
        }
    }
}
