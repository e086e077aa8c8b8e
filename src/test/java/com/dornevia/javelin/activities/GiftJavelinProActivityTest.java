/*
 * Checks the gift screen twice against the "settings" preferences: once after an account sync that
 * leaves no gift URL, where it shows the no-link text and hides the share button, and once after a
 * URL is stored, where it shows that URL and shares it through a chooser. Each screen is built
 * fresh, so each one reads the preferences as they stand when it is created.
 */
package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.sync.AccountSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class GiftJavelinProActivityTest {

    @Test
    public void showsAndSharesTheStoredGiftLinkAndNoneAfterARefusedLicence() throws Exception {
        String host = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        StandIn.Recorder licence = new StandIn.Recorder();
        AccountSync.syncUser(app, host, Arrays.asList("gift@example.com"), licence);
        // The sync reports to the recorder, and awaiting it makes sure the sync is done before the
        // first screen reads the preferences.
        licence.await();

        GiftJavelinProActivity refused = Robolectric.setupActivity(GiftJavelinProActivity.class);
        assertEquals(app.getString(R.string.no_gift_link),
                ((TextView) refused.findViewById(R.id.gift_url)).getText().toString());
        assertEquals(View.GONE, refused.findViewById(R.id.share_gift_btn).getVisibility());

        // commit writes synchronously, so the URL is stored before the second screen is set up,
        // and the first screen is left as it was.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString(PreferenceKey.GIFT_URL.toString(), "http://gift.example/abc").commit();
        GiftJavelinProActivity activity = Robolectric.setupActivity(GiftJavelinProActivity.class);
        assertEquals("http://gift.example/abc", ((TextView) activity.findViewById(R.id.gift_url)).getText().toString());
        activity.findViewById(R.id.share_gift_btn).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://gift.example/abc", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
