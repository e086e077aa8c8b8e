/*
 * Animation listener for the reading screen's action bar slide: only the start callback acts,
 * making the bar visible, while the end and repeat callbacks do nothing.
 */
package com.dornevia.javelin.activities;

import android.view.View;
import android.view.animation.Animation;

class ReadingSlideDownListener implements Animation.AnimationListener {
	final ReadingActivity activity;

	ReadingSlideDownListener(final ReadingActivity activity) {
		this.activity = activity;
	}

	// The bar is made visible as it starts sliding in, so the whole slide is seen.
	@Override
	public void onAnimationStart(Animation animation) {
		activity.actionBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
