/*
 * Drives the lock screen's "7" key. On finger down it shows the pressed image, appends "7",
 * refreshes the progress indicators and checks the passcode; on finger up it restores the normal
 * image.
 */
package com.dornevia.javelin.activities;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dornevia.javelin.R;

class LockscreenKey7TouchListener implements View.OnTouchListener {
	final LockscreenActivity activity;
	final ImageView image;

	LockscreenKey7TouchListener(final LockscreenActivity activity, final ImageView image) {
		this.activity = activity;
		this.image = image;
	}

	@Override
 public boolean onTouch(View v, MotionEvent event) {
	 
	 if (event.getAction() == MotionEvent.ACTION_DOWN) {
		 image.setImageResource(R.drawable.lockscreen_btn_active_7);
		 
		 activity.appendDigit("7");
		 activity.updateProgressIndicators();
		 activity.checkPasscode();
		 
	 }else if (event.getAction() == MotionEvent.ACTION_UP) {
		 image.setImageResource(R.drawable.lockscreen_btn_7);
	 }
	 
	 // Returning true consumes ACTION_DOWN, so this listener also receives the ACTION_UP that
	 // resets the image.
	 return true;
 }
 
}
