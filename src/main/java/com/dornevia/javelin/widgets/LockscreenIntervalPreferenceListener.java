/*
 * Preference change listener for the lock screen interval list. It maps the chosen minutes to a
 * value from IntervalOptions.values and stores that int under LOCKSCREEN_INTERVAL_CHOICE in the
 * fragment's shared preferences, writing synchronously through commit.
 */
package com.dornevia.javelin.widgets;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.dornevia.javelin.common.IntervalOptions;
import com.dornevia.javelin.common.PreferenceKey;

/**
 * The list holds the interval in minutes; the browser reads the option index as an int, which is
 * stored here.
 */
class LockscreenIntervalPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment owner;

    LockscreenIntervalPreferenceListener(SettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue arrives as a String; a non-numeric value throws NumberFormatException here.
        Integer minutes = Integer.valueOf((String) newValue);
        SharedPreferences.Editor editor = owner.getPreferenceManager().getSharedPreferences().edit();
        // The lookup must yield an Integer for every minutes value the list offers, because putInt
        // takes the unboxed int.
        editor.putInt(PreferenceKey.LOCKSCREEN_INTERVAL_CHOICE.toString(),
                (Integer) IntervalOptions.values.get(minutes));
        editor.commit();
        // Returning true also lets the list preference store the raw string under its own key.
        return true;
    }
}
