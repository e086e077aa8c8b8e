/*
 * Signs in to sync through SetupSyncActivity, reached from the settings switch via the account
 * picker, and checks both outcomes. Success stores the synced flag and the email and finishes the
 * screen. A refused token or an unreachable sync server shows the connection-error dialog, hides
 * the spinner and keeps the screen open.
 */
package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.PreferenceKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SetupSyncActivityTest {

    static SetupSyncActivity signIn(String email) {
        return signIn(new Intent(RuntimeEnvironment.getApplication(), SetupSyncActivity.class).putExtra("email", email), email);
    }

    /**
     * Resetting the dialog record first means the latest dialog seen later belongs to this
     * sign-in. The progress dialog must be showing as soon as the button is pressed.
     */
    static SetupSyncActivity signIn(Intent intent, String email) {
        ShadowAlertDialog.reset();
        SetupSyncActivity activity = Robolectric.buildActivity(SetupSyncActivity.class, intent).setup().get();
        assertEquals(email, ((TextView) activity.findViewById(R.id.email)).getText().toString());
        activity.findViewById(R.id.sign_in_account_btn).performClick();
        assertTrue(activity.progressDialog.isShowing());
        return activity;
    }

    @Test
    public void signingInRegistersWithTheSyncServerAndFinishes() throws Exception {
        // The settings switch asks the account picker, which hands back the chosen account.
        SettingsFragmentActivity settingsScreen = Robolectric.setupActivity(SettingsFragmentActivity.class);
        Intent picker = SettingsTest.click(settingsScreen, PreferenceKey.IS_SYNCED.getKey());
        // receiveResult answers the picker intent with RESULT_OK and the account name, and
        // settings then starts SetupSyncActivity for that email.
        shadowOf(settingsScreen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "sync@example.com"));
        SetupSyncActivity activity = signIn(shadowOf(settingsScreen).getNextStartedActivity(), "sync@example.com");
        StandIn.waitUntil(activity::isFinishing);
        SharedPreferences settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertTrue(settings.getBoolean(PreferenceKey.IS_SYNCED.getKey(), false));
        assertEquals("sync@example.com", settings.getString(PreferenceKey.SYNC_GOOGLE_EMAIL.getKey(), null));
        assertFalse(activity.progressDialog.isShowing());
    }

    static void assertFailureShown(SetupSyncActivity activity) throws Exception {
        // While signing in, the progress dialog is itself the latest alert dialog, so a different
        // latest dialog means the error has appeared.
        StandIn.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.progressDialog);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.error_connecting_to_server), shadowOf(dialog).getTitle().toString());
        assertFalse(activity.progressDialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failuresShowTheErrorAndClearTheSpinner() throws Exception {
        // The sign-in token is refused (no account name).
        assertFailureShown(signIn(""));

        // The sync server cannot be reached.
        String syncServer = AppConfig.syncServerUrl;
        // Port 1 on the loopback address gives a sync server that cannot be connected to. The
        // static field is restored in finally so later tests get the previous address back.
        AppConfig.syncServerUrl = "http://127.0.0.1:1";
        try {
            assertFailureShown(signIn("nosync@example.com"));
        } finally {
            AppConfig.syncServerUrl = syncServer;
        }
    }
}
