/*
 * Ok-button handler for the sync failure alert. Its click does nothing, so pressing the button
 * only closes the dialog, as the AlertDialog does by default.
 */
package com.dornevia.javelin.activities;

import android.content.DialogInterface;

class DialogNoopClickListener implements DialogInterface.OnClickListener {
	final SyncFailureRunnable failureRunnable;
	
	DialogNoopClickListener(final SyncFailureRunnable failureRunnable) {
		this.failureRunnable = failureRunnable;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
