/*
 * Extends e and overrides a() so that each call makes the article image view visible.
 */
package com.dornevia.javelin.activities;

import android.view.View;

class ReadingImageLoadListener extends com.loopj.android.image.e {
	final ReadingActivity activity;
	
	ReadingImageLoadListener(final ReadingActivity activity) {
		this.activity = activity;
	}
	
	@Override public void a() {
		activity.articleImageView.setVisibility(View.VISIBLE);
	}
	
}
