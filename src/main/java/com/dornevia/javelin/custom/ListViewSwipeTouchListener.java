/*
 * Extends swipe-to-dismiss so that a touch landing on a list item stops the parent from
 * intercepting the gesture until the finger lifts. The swipe itself is left to the base listener.
 */
package com.dornevia.javelin.custom;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ListViewSwipeTouchListener extends SwipeDismissTouchListener {

	private View touchedView;

	public ListViewSwipeTouchListener(ListView listView, DismissCallback callback) {
		super(listView, callback);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchedView = null;
		// Find the list item under the touch point
		Rect rect = new Rect();
		int childCount = listView.getChildCount();
		int[] listViewCoordinates = new int[2];
		listView.getLocationOnScreen(listViewCoordinates);
		// Raw screen coordinates minus the list's screen origin give list-relative coordinates
		// matching the children's hit rects; e.g. raw (300, 500) with the list at (0, 120) tests
		// (300, 380).
		int x = (int) event.getRawX() - listViewCoordinates[0];
		int y = (int) event.getRawY() - listViewCoordinates[1];
		View child;
		for (int i = 0; i < childCount; i++) {
			child = listView.getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains(x, y)) {
				touchedView = child;
				break;
			}
		}

		if (touchedView != null) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_DOWN:
				v.getParent().requestDisallowInterceptTouchEvent(true);
				break;
			}
		}

		return super.onTouch(v, event);
	}

}
