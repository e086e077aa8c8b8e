/*
 * Records which tab view was touched and passes each touch to a gesture detector that drives
 * TabGestureListener. Its fields are shared state that the gesture listener and the menu listener
 * read.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.dornevia.javelin.activities.BrowserActivity;

public class TabTouchListener implements View.OnTouchListener {
	GestureDetector gestureDetector;
	final BrowserActivity activity;
	String lastUrl;
	PopupMenu popupMenu;
	View touchedView;
	public TabTouchListener(BrowserActivity activity) {
		this.activity = activity;
		initGestureDetector();
	}
	
	private void initGestureDetector() {
		gestureDetector = new GestureDetector(activity, new TabGestureListener(this));
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchedView = v;
		// Returns the inverse of the detector's result, so events the detector consumes are
		// reported as not handled.
		return !gestureDetector.onTouchEvent(event);
	}
}
