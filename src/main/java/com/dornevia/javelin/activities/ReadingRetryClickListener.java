package com.dornevia.javelin.activities;

import android.view.View;

class ReadingRetryClickListener implements View.OnClickListener {
	final ReadingActivity activity;
	
	ReadingRetryClickListener(final ReadingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.toggleTheme();
	}
}
