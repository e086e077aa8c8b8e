/*
 * Do-nothing callback that SyncSuccessRunnable passes to SyncClient.syncBookmarks; running it has
 * no effect.
 */
package com.dornevia.javelin.activities;

class SyncNoopRunnable implements Runnable {
	final SyncSuccessRunnable syncRunnable;

	SyncNoopRunnable(final SyncSuccessRunnable syncRunnable) {
		this.syncRunnable = syncRunnable;
	}

	@Override
	public void run() {
		
	}

}
