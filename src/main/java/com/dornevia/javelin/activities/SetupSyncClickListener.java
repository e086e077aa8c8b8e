/*
 * Starts sync setup. The progress dialog shown here stays up until HideProgressRunnable,
 * HideProgressOnFailureRunnable or SyncAuthErrorRunnable hides it.
 */
package com.dornevia.javelin.activities;

import android.view.View;

class SetupSyncClickListener implements View.OnClickListener {
	final SetupSyncActivity activity;
	
	SetupSyncClickListener(final SetupSyncActivity activity) {
		this.activity = activity;
	}
	
	// Show the progress dialog and fetch the auth token in the background.
	@Override public void onClick(View v) {
		activity.progressDialog.show();
		
		// A new task is built on every tap, because an AsyncTask instance can be executed only
		// once.
		new SyncTokenFetchTask(activity).execute();
	}
}
