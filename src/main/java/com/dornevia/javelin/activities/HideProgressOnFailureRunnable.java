/*
 * Hides the setup activity's progress dialog, reaching it through the failure runnable's task.
 * SyncFailureRunnable posts it with runOnUiThread.
 */
package com.dornevia.javelin.activities;

class HideProgressOnFailureRunnable implements Runnable {
	final SyncFailureRunnable failureRunnable;
	
	HideProgressOnFailureRunnable(final SyncFailureRunnable failureRunnable) {
		this.failureRunnable = failureRunnable;
	}
	
	@Override
	public void run() {
		failureRunnable.task.activity.progressDialog.hide();
	}
}
