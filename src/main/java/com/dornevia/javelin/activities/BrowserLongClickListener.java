/*
 * Handles a long press on the drawer button. It acts only on drawer page 0, where it restores an
 * old tab page unless the tab limit shows the upgrade toast instead.
 */
package com.dornevia.javelin.activities;

import android.view.View;

class BrowserLongClickListener implements View.OnLongClickListener {
	final BrowserActivity activity;
	
	BrowserLongClickListener(final BrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		if (activity.drawerViewPager.getCurrentItem() == 0) {
			if (!activity.canOpenMoreTabs()) {
				activity.showUpgradeToast();
			} else {
				activity.restoreOldTabPage();
			}
		} else {
			// Returning false leaves the long press unconsumed on the other pages.
			return false;
		}
		
		return true;
	}
}
