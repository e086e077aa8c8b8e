/*
 * On tap, clears browsing data through the advanced settings fragment and then shows a
 * confirmation toast, which appears only after the clearing call has returned.
 */
package com.dornevia.javelin.widgets;

import android.preference.Preference;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;

class ClearHistoryPreferenceListener implements Preference.OnPreferenceClickListener {
    final AdvancedSettingsFragment owner;

    ClearHistoryPreferenceListener(AdvancedSettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.clearBrowsingData();
        AppUtils.showShortToast(owner.getActivity(),
                owner.getString(R.string.history_cleared));

        return true;
    }
}
