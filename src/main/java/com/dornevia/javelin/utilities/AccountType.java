/*
 * Works out the account tier from two values in the settings preferences: the stored type and the
 * first-use time. init records the current time and TRIAL. isInit reports whether that has
 * happened, and get combines the stored type with how long ago first use was.
 */
package com.dornevia.javelin.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.common.AppUtils;

public class AccountType {

    /**
     * Tiers are stored as ints under ACCOUNT_TYPE. Only equality is tested, so the gaps of 10
     * carry no meaning here.
     */
    public static final int FREE = 0;
    public static final int TRIAL = 10;
    public static final int GIFTED = 20;
    public static final int PRO = 30;

    /**
     * PRO is returned as stored. GIFTED holds until 365*24*60*60 = 31,536,000 after first use, on
     * the AppUtils.currentTimeSeconds clock, and that product fits in an int. Any other stored
     * value, and an expired GIFTED, becomes TRIAL within that same window and FREE after it.
     */
    public static int get(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        int accountType = sharedPrefs.getInt(SharedPrefKeys.ACCOUNT_TYPE.toString(), FREE);
        long now = AppUtils.currentTimeSeconds();
        long firstUsed = sharedPrefs.getLong(SharedPrefKeys.FIRST_USED.toString(), 0);

        if (accountType == PRO) {
            return PRO;
        }
        if (accountType == GIFTED) {
            long giftedValidity = firstUsed + 365*24*60*60;
            if (now < giftedValidity) {
                return GIFTED;
            }
        }
        long trialValidity = firstUsed + 365*24*60*60;
        if (now < trialValidity) {
            return TRIAL;
        }
        return FREE;
    }

    /**
     * A FIRST_USED value of 0 is the unset default, so it also marks the account as not yet
     * initialised.
     */
    public static boolean isInit(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        long firstUsed = sharedPrefs.getLong(SharedPrefKeys.FIRST_USED.toString(), 0);
        return firstUsed != 0;
    }

    /**
     * Overwrites any stored first-use time and type, so calling it again restarts the window.
     * commit writes synchronously.
     */
    public static void init(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        long now = AppUtils.currentTimeSeconds();
        editor.putLong(SharedPrefKeys.FIRST_USED.toString(), now);
        editor.putInt(SharedPrefKeys.ACCOUNT_TYPE.toString(), TRIAL);
        editor.commit();
    }
}
