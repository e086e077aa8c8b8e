/*
 * Keeps the setting behind the HTML5 incompatibility warning in step with a checkbox: checking it
 * stores false under SHOW_HTML5_INCOMPAT_WARNING, unchecking it stores true, and either way the
 * browser's shared settings editor writes the change.
 */
package com.dornevia.javelin.widgets;

import android.widget.CompoundButton;

import com.dornevia.javelin.common.PreferenceKey;

////////////////////////////////////////////////////////////////////////////////////////////////////
class Html5WarningCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    Html5WarningCheckListener(final OverlayBrowserView browser)
    {
        this.browser = browser;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            // Checked: stop showing the warning
            browser.settingsEditor.putBoolean(
                    PreferenceKey.SHOW_HTML5_INCOMPAT_WARNING.getKey(), false);
        }
        else
        {
            // Unchecked: keep showing the warning
            browser.settingsEditor.putBoolean(
                    PreferenceKey.SHOW_HTML5_INCOMPAT_WARNING.getKey(), true);
        }

        // A single apply after the branch commits whichever value was put, so both paths persist
        // the change.
        browser.settingsEditor.apply();
    }
}
