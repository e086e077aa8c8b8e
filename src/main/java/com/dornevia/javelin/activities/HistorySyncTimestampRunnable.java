/*
 * Runnable whose run calls SyncClient.touchHistoryTimestamp with the browser activity, so the call
 * can be posted or scheduled like any other task.
 */
package com.dornevia.javelin.activities;

import com.dornevia.javelin.core.sync.SyncClient;

class HistorySyncTimestampRunnable implements Runnable {
    final BrowserActivity activity;

    HistorySyncTimestampRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The only work done is touching the history sync timestamp.
        SyncClient.touchHistoryTimestamp(activity);
    }
}
