/*
 * Runs after registration succeeds. It sends the speed dial JSON and the loaded bookmarks through
 * SyncClient, then posts the hiding of the progress dialog to the UI thread and finishes the setup
 * activity.
 */
package com.dornevia.javelin.activities;

import com.dornevia.javelin.bookmark.BookmarkUtils;
import com.dornevia.javelin.core.sync.SpeedDialStore;
import com.dornevia.javelin.core.sync.SyncClient;

class SyncSuccessRunnable implements Runnable {
	final SyncTokenFetchTask task;
	
	SyncSuccessRunnable(final SyncTokenFetchTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {		
		SyncClient.syncSpeedDial(task.activity, SpeedDialStore.getSpeedDialJson(task.activity));
		SyncClient.syncBookmarks(task.activity, BookmarkUtils.loadBookmarks(task.activity), new SyncNoopRunnable(this));
		task.activity.runOnUiThread(new HideProgressRunnable(this));
		task.activity.finish();
	}
}
