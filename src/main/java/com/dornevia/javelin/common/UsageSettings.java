package com.dornevia.javelin.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.utilities.AccountType;

/**
 * Persistent storage of first-use settings.
 */
public class UsageSettings {

    /**
     * Record the first-use timestamp and the initial account type.
     *
     * @param context
     */
    public static void initializeFirstUse(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Every call overwrites both values, so check hasFirstUse first to keep the original
        // timestamp.
        long now = AppUtils.currentTimeSeconds();
        // toString() yields the constant name, not getKey(), so this entry is stored as
        // FIRST_USED; hasFirstUse reads it the same way.
        editor.putLong(PreferenceKey.FIRST_USED.toString(), now);
        editor.putInt(PreferenceKey.ACCOUNT_TYPE.toString(), 10);
        editor.commit();
    }

    /**
     * Check whether the first use has been recorded.
     *
     * @param context
     * @return true if a first-use timestamp is stored
     */
    public static boolean hasFirstUse(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        long firstUse = settings.getLong(PreferenceKey.FIRST_USED.toString(), 0);
        // Zero is the default for a missing entry, so a stored timestamp of 0 also reads as
        // unrecorded.
        return firstUse != 0;
    }

    /**
     * Get the number of trial days.
     */
    public static int getTrialDays(Context context) {
        return AccountType.get(context);
    }
}
