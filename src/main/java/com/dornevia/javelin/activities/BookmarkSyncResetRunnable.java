package com.dornevia.javelin.activities;

import com.dornevia.javelin.common.PreferenceKey;

/**
 * Ends a bookmark sync by stopping the indicator and clearing the sync request flag.
 */
class BookmarkSyncResetRunnable implements Runnable {
    final BrowserActivity activity;

    BookmarkSyncResetRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bookmarkSync.getIndicator().setSyncing(false);
        activity.preferencesEditor.putBoolean(PreferenceKey.SHOULD_SYNC_BOOKMARK.getKey(), false);
        // apply writes asynchronously, unlike commit.
        activity.preferencesEditor.apply();
    }
}
