/*
 * Reports a failed sync setup. It hides the progress dialog, then shows an alert with the
 * connection-error title, the set-up-later message and an Ok button that only closes it.
 * SyncTokenFetchTask posts it with runOnUiThread.
 */
package com.dornevia.javelin.activities;

import android.app.AlertDialog;

import com.dornevia.javelin.R;

class SyncFailureRunnable implements Runnable {
	final SyncTokenFetchTask task;
	
	SyncFailureRunnable(final SyncTokenFetchTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		// When this already runs on the UI thread, runOnUiThread runs the hide at once, before the
		// alert is built.
		task.activity.runOnUiThread(new HideProgressOnFailureRunnable(this));
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
    builder.setTitle(task.activity.getString(R.string.error_connecting_to_server))
		 .setMessage(task.activity.getString(R.string.setup_later));
		builder.setPositiveButton("Ok", new DialogNoopClickListener(this));
    AlertDialog dialog = builder.create();
    dialog.show();
	}
}
