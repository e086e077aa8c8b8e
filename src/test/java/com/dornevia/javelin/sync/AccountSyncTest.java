/*
 * Runs one account sync against the host that StandIn.start returns and checks that a failed sync
 * writes nothing. Account type, sync time, trial days and the network flag all keep their
 * first-use values.
 */
package com.dornevia.javelin.sync;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.UsageSettings;
import com.dornevia.javelin.utilities.AccountType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {

    @Test
    public void refusedLicenceLeavesTheStoredAccountAsItWas() throws Exception {
        String host = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // First-use setup stores the trial state that the asserts below compare against, and it
        // leaves isSyncDue true.
        UsageSettings.initializeFirstUse(app);
        assertTrue(AccountSync.isSyncDue(app));

        StandIn.Recorder next = new StandIn.Recorder();
        AccountSync.syncUser(app, host, Arrays.asList("hal@example.com"), next);
        // await blocks until syncUser reports back through the recorder, so the checks below see
        // the finished sync.
        next.await();

        // A non-null failure shows that the licence answer was taken as a refusal, not as success.
        assertNotNull(next.failure);
        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertEquals(AccountType.TRIAL, settings.getInt(PreferenceKey.ACCOUNT_TYPE.toString(), 0));
        assertFalse(settings.contains(PreferenceKey.LAST_SYNC_TIMESTAMP.toString()));
        assertEquals(AccountType.TRIAL, UsageSettings.getTrialDays(app));
        assertFalse(AppUtils.isFastNetwork(app));
    }
}
