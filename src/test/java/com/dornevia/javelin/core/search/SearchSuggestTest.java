/*
 * Registers a sync user, uploads two speed dial addresses, and checks that suggestions contain
 * only the uploaded addresses that match the query. It then points the suggest address where the
 * test expects no answer and requires a failure.
 */
package com.dornevia.javelin.core.search;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.core.sync.SyncClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestTest {

    @Test
    public void suggestionsAreTheHeldAddressesThatMatchTheQuery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        AtomicBoolean registered = new AtomicBoolean();
        // The test goes on only once the success callback has flagged registration; the failure
        // callback does nothing.
        SyncClient.register(app, "local-token:ivy@example.com", () -> registered.set(true), () -> { });
        StandIn.waitUntil(registered::get);
        // The flag is set before uploading so that its clearing can be waited on as the sign that
        // the upload finished.
        settings.edit().putBoolean(PreferenceKey.SHOULD_SYNC_SPEEDDIAL.getKey(), true).commit();
        SyncClient.syncSpeedDial(app, "[\"http://wombat.example/burrow\",\"http://other.example/\"]");
        StandIn.waitUntil(() -> !settings.getBoolean(PreferenceKey.SHOULD_SYNC_SPEEDDIAL.getKey(), true));

        StandIn.Recorder suggestions = new StandIn.Recorder();
        // The upper-case query still matches the lower-case address, and the address without the
        // word is left out.
        SearchSuggest.fetchSuggestions("WOMBAT", suggestions);
        suggestions.await();
        assertEquals(Arrays.asList("http://wombat.example/burrow"), suggestions.success);

        // Changing the static suggest address sends the next request where the test expects no
        // answer, so the recorder gets a failure.
        AppConfig.suggestUrl = "http://127.0.0.1:1/complete/search";
        StandIn.Recorder unreachable = new StandIn.Recorder();
        SearchSuggest.fetchSuggestions("wombat", unreachable);
        unreachable.await();
        assertNotNull(unreachable.failure);
    }
}
