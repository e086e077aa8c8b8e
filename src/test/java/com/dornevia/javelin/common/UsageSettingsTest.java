/*
 * Checks which AccountType value UsageSettings.getTrialDays reports, given the stored account type
 * and the first-use time in seconds.
 */
package com.dornevia.javelin.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.utilities.AccountType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsageSettingsTest {
    /**
     * One year in seconds, 31,536,000, which fits in an int before it is widened to long.
     */
    static final long YEAR = 365 * 24 * 60 * 60;

    /**
     * Writes both settings with commit so they are stored before getTrialDays reads them, then
     * returns what it reports.
     */
    static int tier(int accountType, long firstUsed) {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
        settings.edit().putInt(PreferenceKey.ACCOUNT_TYPE.toString(), accountType)
                .putLong(PreferenceKey.FIRST_USED.toString(), firstUsed).commit();
        return UsageSettings.getTrialDays(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tierFollowsTheStoredTypeAndTheYearSinceFirstUse() {
        long now = AppUtils.currentTimeSeconds();
        // PRO keeps its tier even two years on; GIFTED and TRIAL hold 10 seconds after first use
        // but fall back to FREE once more than a year has passed.
        assertEquals(AccountType.PRO, tier(AccountType.PRO, now - 2 * YEAR));
        assertEquals(AccountType.GIFTED, tier(AccountType.GIFTED, now - 10));
        assertEquals(AccountType.FREE, tier(AccountType.GIFTED, now - YEAR - 10));
        assertEquals(AccountType.TRIAL, tier(AccountType.TRIAL, now - 10));
        assertEquals(AccountType.FREE, tier(AccountType.TRIAL, now - YEAR - 10));
    }
}
