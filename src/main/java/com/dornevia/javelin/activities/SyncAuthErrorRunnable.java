/*
 * Reports an auth error from sync setup. It first hides the progress dialog; if the error is an f
 * it shows a Dialog built from it, and if it is a g it starts the Intent it carries, both using
 * request code 1002. Any other error only hides the dialog.
 */
package com.dornevia.javelin.activities;

import android.app.Dialog;
import android.content.Intent;

class SyncAuthErrorRunnable implements Runnable {
	final SetupSyncActivity activity;
	final Exception error;
	
	SyncAuthErrorRunnable(final SetupSyncActivity activity, final Exception error) {
		this.activity = activity;
		this.error = error;
	}
	
	@Override public void run() {
		activity.progressDialog.hide();
		if (error instanceof  com.google.android.gms.auth.f) {
			com.google.android.gms.auth.f userRecoverable = (com.google.android.gms.auth.f) error;
			Dialog dialog = com.google.android.gms.common.d.a(userRecoverable.a(), activity, 1002);
			dialog.show();
		} else if (error instanceof  com.google.android.gms.auth.g) {
			com.google.android.gms.auth.g unrecoverable = (com.google.android.gms.auth.g) error;
			Intent in = unrecoverable.b();
			activity.startActivityForResult(in, 1002);
		}
	}
}
