/*
 * Stores AppUtils.currentTimeSeconds() under the last-bookmark-sync key, using the activity's
 * shared settings editor.
 */
package com.dornevia.javelin.activities;

import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;

/**
 * Ends a successful bookmark sync by recording the finish time.
 */
class BookmarkSyncTimestampRunnable implements Runnable {
    final BrowserActivity activity;

    BookmarkSyncTimestampRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.settingsEditor.putLong(PreferenceKey.LAST_BOOKMARK_SYNC_TIMESTAMP.getKey(), AppUtils.currentTimeSeconds());
        // apply() writes in the background and reports no failure, unlike commit().
        activity.settingsEditor.apply();
    }
}
