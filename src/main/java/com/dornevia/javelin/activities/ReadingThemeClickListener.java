/*
 * Forwards any click on its view to the reading activity's toggleTheme, whatever view was clicked.
 */
package com.dornevia.javelin.activities;

import android.view.View;

class ReadingThemeClickListener implements View.OnClickListener {
	final ReadingActivity activity;
	
	ReadingThemeClickListener(final ReadingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.toggleTheme();
	}
}
