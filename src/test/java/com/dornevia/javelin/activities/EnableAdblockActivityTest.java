/*
 * Robolectric test that drives the activity through one flow: clicking the enable button must
 * store the ad-block flag in the "settings" preferences and raise a rating dialog, whose positive
 * button must start a store view intent and finish the activity.
 */
package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EnableAdblockActivityTest {

    @Test
    public void enablingTurnsTheFilterOnAndRatingOpensTheStorePage() {
        // setupActivity runs the activity through its create, start and resume steps, so its views
        // exist before the click.
        EnableAdblockActivity activity = Robolectric.setupActivity(EnableAdblockActivity.class);
        activity.findViewById(R.id.enable_adblock_btn1).performClick();
        assertTrue(activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), false));

        // The dialog only exists after the click above.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rate_app_5stars),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click queued on the main thread before the started intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dornevia.javelin", store.getDataString());
        // Confirms the activity closes itself after opening the store page.
        assertTrue(activity.isFinishing());
    }
}
