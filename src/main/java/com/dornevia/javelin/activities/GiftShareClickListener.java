/*
 * Share handler for the gift screen: it builds a plain-text ACTION_SEND intent carrying the
 * activity's giftUrl and shows the system chooser.
 */
package com.dornevia.javelin.activities;

import android.content.Intent;
import android.view.View;

class GiftShareClickListener implements View.OnClickListener {
	final GiftJavelinProActivity activity;

	GiftShareClickListener(final GiftJavelinProActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Javelin Pro");
		// giftUrl is read at click time; this listener is only attached when it is non-null.
		shareIntent.putExtra(Intent.EXTRA_TEXT, activity.giftUrl);
		activity.startActivity(Intent.createChooser(shareIntent, "Share gift"));
	}
}
