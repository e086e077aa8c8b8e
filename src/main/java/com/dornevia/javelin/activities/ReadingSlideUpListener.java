/*
 * Hides the reading activity's action bar when its slide-up animation ends, which keeps the bar
 * drawn while it slides away; the start and repeat callbacks do nothing.
 */
package com.dornevia.javelin.activities;

import android.view.View;
import android.view.animation.Animation;

class ReadingSlideUpListener implements Animation.AnimationListener {
	final ReadingActivity activity;
	
	ReadingSlideUpListener(final ReadingActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.actionBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
