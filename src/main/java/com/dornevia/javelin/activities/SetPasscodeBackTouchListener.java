/*
 * Delete key of the passcode setup pad. On finger down it shows the pressed image, removes the
 * last entered digit with deleteDigit and refreshes the progress indicators; on finger up it
 * restores the normal image.
 */
package com.dornevia.javelin.activities;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dornevia.javelin.R;

class SetPasscodeBackTouchListener implements View.OnTouchListener {
	final SetLockscreenActivity activity;
	final ImageView image;

	SetPasscodeBackTouchListener(final SetLockscreenActivity activity, final ImageView image) {
		this.activity = activity;
		this.image = image;
	}

	@Override
 public boolean onTouch(View v, MotionEvent event) {
	 
	 if (event.getAction() == MotionEvent.ACTION_DOWN) {
		 image.setImageResource(R.drawable.set_password_active_back);
		 
		 activity.deleteDigit();
		 activity.updateProgressIndicators();
		 
	 }else if (event.getAction() == MotionEvent.ACTION_UP) {
		 image.setImageResource(R.drawable.set_password_back);
	 }
	 
	 // Consuming ACTION_DOWN lets the ACTION_UP arrive that resets the image.
	 return true;
 }
 
}
