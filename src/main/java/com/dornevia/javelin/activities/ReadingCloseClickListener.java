/*
 * Closes the reading view: each tap finishes ReadingActivity.
 */
package com.dornevia.javelin.activities;

import android.view.View;

class ReadingCloseClickListener implements View.OnClickListener {
	final ReadingActivity activity;
	
	ReadingCloseClickListener(final ReadingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
