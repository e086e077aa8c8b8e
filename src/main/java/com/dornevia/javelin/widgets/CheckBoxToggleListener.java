package com.dornevia.javelin.widgets;

import android.view.View;
import android.widget.CheckBox;

/**
 * Adds or removes the given domain at the password manager as the {@link android.widget.CheckBox}
 * is checked or unchecked.
 */
class CheckBoxToggleListener implements View.OnClickListener {
    final OverlayBrowserView browser;

    final CheckBox checkBox;

    final String domain;

    CheckBoxToggleListener(OverlayBrowserView view, CheckBox checkBox, String domain) {
        this.browser = view;
        this.checkBox = checkBox;
        this.domain = domain;
    }

    @Override
    public void onClick(View view) {
        // A CheckBox toggles before its click listener runs, so checked here means the domain has
        // just been added to the excluded sites.
        if (checkBox.isChecked()) {
            browser.service.getPasswordStore().avoidSavingForSite(domain);
        } else {
            browser.service.getPasswordStore().allowSavingForSite(domain);
        }
    }
}
