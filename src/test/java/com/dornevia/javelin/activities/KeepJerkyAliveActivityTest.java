/*
 * Covers the spirit-mode subscription screen for a device account. In the first test the account
 * server does not know the account, so the trial button leads to billing. Billing first answers
 * unpaid, and once a purchase is granted it marks the purchase registered, turns spirit mode on
 * and shows the confirmation dialog. In the second test the account is registered with the server
 * beforehand, so the first trial button alone reaches the same state.
 */
package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.account.AccountApi;
import com.dornevia.javelin.account.ServerLocator;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.billing.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class KeepJerkyAliveActivityTest {

    @Test
    public void trialRegistersThenSubscribesUnpaidUntilAPurchaseIsMade() throws Exception {
        // The screen works with the device account, so one Google account is added before the
        // activity is created.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("spirit@example.com", "com.google"));
        KeepJerkyAliveActivity activity = Robolectric.setupActivity(KeepJerkyAliveActivity.class);
        SharedPreferences settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertEquals("for just $1.99 / month", ((TextView) activity.findViewById(R.id.for_just_199)).getText().toString());

        // Not known to the account server, so the subscription flow starts, and billing answers unpaid.
        activity.findViewById(R.id.start_free_trial_btn).performClick();
        String unpaid = activity.getString(R.string.unable_to_complete_purchase);
        StandIn.waitUntil(() -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
        // The unpaid answer must leave spirit mode off; the default of false passed to getBoolean
        // makes a missing key count as off.
        assertFalse(settings.getBoolean(PreferenceKey.IS_SPIRIT_MODE_ACTIVE.toString(), false));

        // Granting the product before clicking start_free_trial_btn2 is what turns the outcome
        // from the unpaid toast into the confirmation dialog.
        BillingHelper.grantForTest("com.jerky.browser2.enable_spirit_mode",
                "{\"purchaseState\":0,\"purchaseTime\":" + System.currentTimeMillis() + "}");
        activity.findViewById(R.id.start_free_trial_btn2).performClick();
        StandIn.waitUntil(() -> activity.alertDialog.isShowing());
        assertTrue(settings.getBoolean(PreferenceKey.IS_SPIRIT_MODE_ACTIVE.toString(), false));
        assertTrue(settings.getBoolean(PreferenceKey.IS_PURCHASE_REGISTERED.toString(), false));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void aKnownSubscriberIsMarkedRegisteredAndActive() throws Exception {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("known@example.com", "com.google"));
        StandIn.Recorder registered = new StandIn.Recorder();
        // Registering a purchase JSON for the account, at the address ServerLocator gives, makes
        // the server know it before the screen opens, which is why this test needs no
        // BillingHelper grant.
        AccountApi.register(RuntimeEnvironment.getApplication(), ServerLocator.getServerIp(RuntimeEnvironment.getApplication()),
                Arrays.asList("known@example.com"), "{\"purchaseState\":0,\"purchaseTime\":" + System.currentTimeMillis() + "}", registered);
        registered.await();
        KeepJerkyAliveActivity activity = Robolectric.setupActivity(KeepJerkyAliveActivity.class);
        activity.findViewById(R.id.start_free_trial_btn).performClick();
        StandIn.waitUntil(() -> activity.alertDialog.isShowing());
        SharedPreferences settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertTrue(settings.getBoolean(PreferenceKey.IS_SPIRIT_MODE_ACTIVE.toString(), false));
        assertTrue(settings.getBoolean(PreferenceKey.IS_PURCHASE_REGISTERED.toString(), false));
    }
}
