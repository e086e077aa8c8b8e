/*
 * A RelativeLayout that swallows the release of the Back key, so neither it nor its children see
 * that event; every other key event is dispatched normally.
 */
package com.dornevia.javelin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class OverlayRelativeLayout extends RelativeLayout {

	public OverlayRelativeLayout(Context context) {
		super(context);
		
	}
	
	public OverlayRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OverlayRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d("jerky", "keypress 2.0");
		boolean consumed = false;
		// Only ACTION_UP is consumed, so the Back key's ACTION_DOWN still reaches the normal
		// dispatch.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getKeyCode()  == KeyEvent.KEYCODE_BACK) {
				Log.d("jerky", "keypress 2.1");
				consumed = true;
			}
		}
		
		if (!consumed) {
			consumed = super.dispatchKeyEvent(event);
		}
		return consumed;
	}
}
