/*
 * Hides the setup activity's progress dialog once sync succeeds. SyncSuccessRunnable posts it with
 * runOnUiThread.
 */
package com.dornevia.javelin.activities;

class HideProgressRunnable implements Runnable {
	final SyncSuccessRunnable syncRunnable;
	
	HideProgressRunnable(final SyncSuccessRunnable syncRunnable) {
		this.syncRunnable = syncRunnable;
	}
	
	@Override
	public void run() {
		syncRunnable.task.activity.progressDialog.hide();
	}
	
}
