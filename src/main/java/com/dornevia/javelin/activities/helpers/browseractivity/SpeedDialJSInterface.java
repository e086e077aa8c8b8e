package com.dornevia.javelin.activities.helpers.browseractivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.core.sync.SpeedDialStore;
import com.dornevia.javelin.core.sync.SyncClient;

/*
    This class is used as an Android-JavaScript interface for the Speed Dial page
 */
public class SpeedDialJSInterface {

    /*
        We need the activity context to pass around the speed dial content
     */
    private final BrowserActivity activity;

    /**
     * Methods marked JavascriptInterface are called from the page's JS on a WebView background
     * thread, not the UI thread.
     */
    public SpeedDialJSInterface(BrowserActivity activity) {
        this.activity = activity;
    }

    // These are the methods available to the Speed Dial page's JS to access

    @JavascriptInterface
    public void updateSpeedDial(String newJson) {
        // The local copy is saved in every case. A sync push happens only if the stored IS_SYNCED
        // flag is true, which is a different source from isSynced below.
        boolean isSynced = activity
                .getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getBoolean(PreferenceKey.IS_SYNCED.getKey(), false);

        SpeedDialStore.saveSpeedDialJson(activity, newJson); // Save new speed dial

        if (isSynced) { // If the user has signed in to Javelin Sync, sync it
            SyncClient.syncSpeedDial(activity, newJson);
        }
    }

    @JavascriptInterface
    public boolean isSynced() {
        return SyncClient.isSynced(activity);
    }

    @JavascriptInterface
    public boolean isSyncSetupRequired() {
        // Returns true only when the user is not synced and the homepage prompt has not been shown
        // yet.
        boolean hasShownSetupSync = activity
                .getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getBoolean(PreferenceKey.HAS_SHOWN_SETUP_SYNC_ON_HOMEPAGE.getKey(), false);

        // If the user hasn't been prompted to setup sync yet
        if (!SyncClient.isSynced(activity) && !hasShownSetupSync) {
            return true;
        }
        else {
            return false;
        }
    }

    @JavascriptInterface
    public void setupJavelinSync() {
        // Setup sync on user's command; remember that we've ran
        SharedPreferences.Editor editor = activity
                .getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit();

        // The flag is recorded before setup starts, so the prompt is not offered again even if
        // setup is not completed.
        editor.putBoolean(PreferenceKey.HAS_SHOWN_SETUP_SYNC_ON_HOMEPAGE.getKey(), true);

        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        editor.apply();

        // Setup sync
        activity.runOnUiThread(new SetupSyncRunnable(activity));
    }

    @JavascriptInterface
    public String getSpeedDialJson() {
        return SpeedDialStore.getSpeedDialJson(activity);
    }
}
