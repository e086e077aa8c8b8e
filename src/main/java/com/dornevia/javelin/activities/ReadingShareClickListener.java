/*
 * Shares the current article through the system chooser, using a plain-text ACTION_SEND intent.
 * The subject is Prefs.title and the text is Prefs.url.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.view.View;

import com.dornevia.javelin.common.Prefs;

class ReadingShareClickListener implements View.OnClickListener {
	final ReadingActivity activity;
	
	ReadingShareClickListener(final ReadingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Both values are read from static Prefs fields at click time, so they reflect whatever
		// was stored there last.
		final String articleUrl = Prefs.url;
		
		Intent baseIntent = new Intent(android.content.Intent.ACTION_SEND);
		baseIntent.setType("text/plain");
		baseIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Prefs.title);
		baseIntent.putExtra(android.content.Intent.EXTRA_TEXT, articleUrl);
		activity.startActivity(Intent.createChooser(baseIntent, "Share URL"));
	}

}
