/*
 * Runs SyncClient against the StandIn server: registration and the account values it stores,
 * failure on a refused token or an unreachable server, merging local bookmarks with a tree already
 * on the server, history upload and speed dial upload. Every client call answers through callbacks
 * rather than a return value, so each step is followed by StandIn.waitUntil on a flag the callback
 * sets. SearchSuggest results show that uploaded data reached the server.
 */
package com.dornevia.javelin.core.sync;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dornevia.javelin.bookmark.Bookmark;
import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkUtils;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.core.search.SearchSuggest;
import com.dornevia.javelin.history.HistoryEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncClientTest {
    Application app;
    SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Passes the value from com.google.android.gms.auth.e.a as the token and returns only once the
     * success callback has run; the failure callback throws an AssertionError.
     */
    void register(String email) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        String token = com.google.android.gms.auth.e.a(app, email, "oauth2:email");
        SyncClient.register(app, token, () -> done.set(true), () -> { throw new AssertionError("register failed"); });
        StandIn.waitUntil(done::get);
    }

    @Test
    public void registerStoresSyncUserAndServiceToken() throws Exception {
        register("ann@example.com");

        // Registration stores the email, the user id and the service token under their preference
        // keys, and isSynced turns true.
        assertTrue(SyncClient.isSynced(app));
        assertEquals("ann@example.com", settings.getString(PreferenceKey.SYNC_GOOGLE_EMAIL.getKey(), null));
        assertNotNull(settings.getString(PreferenceKey.SYNC_USER_ID.getKey(), null));
        assertNotNull(settings.getString(PreferenceKey.SYNC_SERVICE_TOKEN.getKey(), null));
    }

    @Test
    public void registerFailsOnRefusedTokenAndOnUnreachableServer() throws Exception {
        AtomicBoolean refused = new AtomicBoolean();
        // A token the server refuses ends in the failure callback.
        SyncClient.register(app, "not-a-token", () -> { }, () -> refused.set(true));
        StandIn.waitUntil(refused::get);

        // The second case changes the static server address so the request finds no server; the
        // failure callback runs and the app is not marked synced.
        AppConfig.syncServerUrl = "http://127.0.0.1:1";
        AtomicBoolean unreachable = new AtomicBoolean();
        SyncClient.register(app, "local-token:bob@example.com", () -> { }, () -> unreachable.set(true));
        StandIn.waitUntil(unreachable::get);
        assertFalse(SyncClient.isSynced(app));
    }

    @Test
    public void bookmarkSyncSavesTheMergedServerTree() throws Exception {
        register("cat@example.com");
        // another device has pushed its tree already
        BookmarkFolder other = BookmarkUtils.fromBookmarks(Arrays.asList(new Bookmark("Other", "http://other.example/")));
        AtomicBoolean pushed = new AtomicBoolean();
        // The callback only signals that the push has finished, which waitUntil waits for.
        SyncClient.syncBookmarks(app, other, () -> pushed.set(true));
        StandIn.waitUntil(pushed::get);

        // this device has not merged yet and pushes its own tree
        settings.edit().putString(PreferenceKey.HAS_MERGED_BOOKMARKS.getKey(), "false").commit();
        // The merge flag is stored as the string "false", not a boolean; after the sync it reads
        // "true". The local tree is saved and then loaded back so the sync starts from the stored
        // copy.
        BookmarkUtils.saveBookmarks(app, BookmarkUtils.fromBookmarks(Arrays.asList(new Bookmark("Local", "http://local.example/"))));
        AtomicBoolean merged = new AtomicBoolean();
        // Afterwards the stored tree holds both the other tree's address and the local one, so the
        // merged result was written back locally.
        SyncClient.syncBookmarks(app, BookmarkUtils.loadBookmarks(app), () -> merged.set(true));
        StandIn.waitUntil(merged::get);

        List urls = new ArrayList();
        for (Object b : BookmarkUtils.getBookmarks(BookmarkUtils.loadBookmarks(app))) {
            urls.add(((Bookmark) b).getUrl());
        }
        assertTrue(urls.containsAll(Arrays.asList("http://other.example/", "http://local.example/")));
        assertEquals("true", settings.getString(PreferenceKey.HAS_MERGED_BOOKMARKS.getKey(), null));
    }

    @Test
    public void historyUploadMovesTheTimestampAndReachesTheServer() throws Exception {
        register("dan@example.com");
        List history = new ArrayList();
        history.add(new HistoryEntry("http://history.example/zebra", "Zebra crossings", 1000L));
        // The done callback touches the history timestamp, so a timestamp above zero means the
        // upload has completed.
        SyncClient.uploadHistory(app, history, () -> SyncClient.touchHistoryTimestamp(app));
        StandIn.waitUntil(() -> SyncClient.getHistoryTimestamp(app) > 0);

        StandIn.Recorder suggestions = new StandIn.Recorder();
        SearchSuggest.fetchSuggestions("zebra", suggestions);
        suggestions.await();
        // Suggestions match history titles too: "zebra" finds the entry titled "Zebra crossings".
        assertTrue(((List) suggestions.success).contains("Zebra crossings"));
    }

    @Test
    public void speedDialIsSentWhenSyncedAndLeavesBookmarkFlag() throws Exception {
        register("eve@example.com");
        // Both syncs are enabled; adding a speed dial starts the upload, and the speed dial flag
        // dropping to false marks it sent.
        SyncClient.enableBookmarkSync(app);
        SyncClient.enableSpeedDialSync(app);

        SpeedDialStore.addSpeedDial(app, "http://dial.example/quokka");
        StandIn.waitUntil(() -> !settings.getBoolean(PreferenceKey.SHOULD_SYNC_SPEEDDIAL.getKey(), true));

        // Sending the speed dial clears only its own flag; the bookmark flag stays true.
        assertTrue(settings.getBoolean(PreferenceKey.SHOULD_SYNC_BOOKMARK.getKey(), false));
        StandIn.Recorder suggestions = new StandIn.Recorder();
        SearchSuggest.fetchSuggestions("quokka", suggestions);
        suggestions.await();
        assertEquals(Arrays.asList("http://dial.example/quokka"), suggestions.success);
    }
}
