package com.dornevia.javelin.common;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsageSettingsTest {
    static final long YEAR = 365 * 24 * 60 * 60;

    static int tier(int accountType, long firstUsed) {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
        settings.edit().putInt(PreferenceKey.ACCOUNT_TYPE.toString(), accountType)
                .putLong(PreferenceKey.FIRST_USED.toString(), firstUsed).commit();
        return UsageSettings.getTrialDays(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tierFollowsTheStoredTypeAndTheYearSinceFirstUse() {
        long now = AppUtils2.currentTimeSeconds();
        assertEquals(30, tier(30, now - 2 * YEAR));
        assertEquals(20, tier(20, now - 10));
        assertEquals(0, tier(20, now - YEAR - 10));
        assertEquals(10, tier(10, now - 10));
        assertEquals(0, tier(10, now - YEAR - 10));
    }
}
