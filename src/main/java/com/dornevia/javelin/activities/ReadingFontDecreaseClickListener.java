/*
 * Shrinks the reading text by 3 sp per tap, down to a floor of 12 sp. The title is kept 18 sp
 * larger than the body, and the new body size is committed to settings.
 */
package com.dornevia.javelin.activities;

import android.util.TypedValue;
import android.view.View;

import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;

class ReadingFontDecreaseClickListener implements View.OnClickListener {
	final ReadingActivity activity;
	
	ReadingFontDecreaseClickListener(final ReadingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
    // getTextSize returns pixels, so it is converted to sp first. From 15 sp the result is 12 sp
    // with a 30 sp title; a further tap would give 9 sp, fails the check, and changes or saves
    // nothing.
    float currentSize = AppUtils.pixelsToSp(activity, activity.bodyTextView.getTextSize());
		float newSize = currentSize - 3f;
		float titleSize = newSize + 18f;
		if (newSize >= 12) {
			activity.bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize);
			activity.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
			
			activity.settingsEditor.putFloat(PreferenceKey.READABILITY_BODY_FONT_SIZE_IN_SP.toString(), newSize);
			activity.settingsEditor.commit();
		}
	}
}
