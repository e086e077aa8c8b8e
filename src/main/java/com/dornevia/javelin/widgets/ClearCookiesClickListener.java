/*
 * Handles a click on a settings preference by asking the advanced settings fragment to clear
 * cookies, then showing a short toast of the cookies_cleared string in the fragment's activity.
 */
package com.dornevia.javelin.widgets;

import android.preference.Preference;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;

////////////////////////////////////////////////////////////////////////////////////////////////////
class ClearCookiesClickListener implements Preference.OnPreferenceClickListener
{
    final AdvancedSettingsFragment fragment;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ClearCookiesClickListener(final AdvancedSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("deprecation")
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        fragment.clearCookies();
        AppUtils.showShortToast(fragment.getActivity(),
                fragment.getString(R.string.cookies_cleared));
        // Returning true reports the click as handled, so no further handling of the preference
        // runs.
        return true;
    }
}
