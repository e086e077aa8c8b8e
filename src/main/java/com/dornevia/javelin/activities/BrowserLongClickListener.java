package com.dornevia.javelin.activities;

import android.view.View;

class BrowserLongClickListener implements View.OnLongClickListener {
	final BrowserActivity activity;
	
	BrowserLongClickListener(final BrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		if (activity.toolbarPager.getCurrentItem() == 0) {
			if (!activity.hasPageDetails()) {
				activity.showNoPageDetails();
			} else {
				activity.showPageDetails();
				activity.onPageDetailsShown();
			}
		} else {
			return false;
		}
		
		return true;
	}
}
