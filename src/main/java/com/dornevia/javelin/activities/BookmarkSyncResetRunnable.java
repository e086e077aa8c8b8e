package com.dornevia.javelin.activities;

import com.dornevia.javelin.common.PreferenceKey;

/**
 * Ends a bookmark sync by clearing the sync request flag.
 */
class BookmarkSyncResetRunnable implements Runnable {
    final BrowserActivity activity;

    BookmarkSyncResetRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.settingsEditor.putBoolean(PreferenceKey.SHOULD_SYNC_BOOKMARK.getKey(), false);
        // apply writes asynchronously, unlike commit.
        activity.settingsEditor.apply();
    }
}
