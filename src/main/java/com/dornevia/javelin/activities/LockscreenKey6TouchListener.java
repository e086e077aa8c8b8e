/*
 * Drives the lock screen's "6" key. On finger down it shows the pressed image, appends "6",
 * refreshes the progress indicators and checks the passcode, in that order, so both later steps
 * see the new digit.
 */
package com.dornevia.javelin.activities;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dornevia.javelin.R;

class LockscreenKey6TouchListener implements View.OnTouchListener {
	final LockscreenActivity activity;
	final ImageView image;

	LockscreenKey6TouchListener(final LockscreenActivity activity, final ImageView image) {
		this.activity = activity;
		this.image = image;
	}

	@Override
 public boolean onTouch(View v, MotionEvent event) {
	 
	 if (event.getAction() == MotionEvent.ACTION_DOWN) {
		 image.setImageResource(R.drawable.lockscreen_btn_active_6);
		 
		 activity.appendDigit("6");
		 activity.updateProgressIndicators();
		 activity.checkPasscode();
		 
	 }else if (event.getAction() == MotionEvent.ACTION_UP) {
		 image.setImageResource(R.drawable.lockscreen_btn_6);
	 }
	 
	 // Consuming ACTION_DOWN lets the matching ACTION_UP arrive to restore the image.
	 return true;
 }
 
}
