/*
 * Drives SuggestionProvider from a live BrowserActivity and shows that typed text is answered
 * later with a search entry first, while empty text is answered before loadResults returns and has
 * no search entry.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import com.dornevia.javelin.activities.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SuggestionProviderTest {

    @Test
    public void typedTextAsksTheSuggestServiceAndEmptyTextAsksNothing() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        SuggestionProvider provider = new SuggestionProvider(activity);

        provider.setQuery("zzqx");
        StandIn.Recorder typed = new StandIn.Recorder();
        provider.loadResults(typed);
        // The recorder has not been called right after loadResults, so the typed query is answered
        // asynchronously; await blocks until a result arrives.
        assertFalse(typed.called);
        typed.await();
        List<SuggestionItem> results = (List<SuggestionItem>) typed.success;
        // The first item offers to search the typed text, wrapped in quotes.
        assertEquals("Search \"zzqx\"", results.get(0).getDescription());

        provider.setQuery("");
        StandIn.Recorder empty = new StandIn.Recorder();
        provider.loadResults(empty);
        // With an empty query the recorder has already been called by the time loadResults
        // returns, and no item offers a search.
        assertTrue(empty.called);
        for (SuggestionItem item : (List<SuggestionItem>) empty.success) {
            assertFalse(item.getDescription().startsWith("Search"));
        }
    }
}
