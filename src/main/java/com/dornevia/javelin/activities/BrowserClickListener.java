/*
 * Handles taps on the browser drawer's shared button, picking the action by which drawer page the
 * ViewPager shows: page 0 opens a new tab at the home URL, page 1 shows the bookmarks options
 * menu, and page 2 shows the history popup.
 */
package com.dornevia.javelin.activities;

import android.view.View;
import android.widget.PopupMenu;

class BrowserClickListener implements View.OnClickListener {
	final BrowserActivity activity;
	
	BrowserClickListener(final BrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.drawerViewPager.getCurrentItem() == 0) {
			// Once canOpenMoreTabs reports the limit, the tap shows the upgrade toast and no tab
			// is opened.
			if (!activity.canOpenMoreTabs()) {
		    activity.showUpgradeToast();
		  } else {
		    activity.openNewTab(activity.getHomeUrl(), true);
		  }
		} else if (activity.drawerViewPager.getCurrentItem() == 1) {
			try {
				activity.getPagerAdapter().getBookmarksFragment().getOptionsMenu(v).show();
			} catch (NullPointerException ex) {
				// Nothing to show; ignore
			}
		} else if (activity.drawerViewPager.getCurrentItem() == 2) {
			final PopupMenu popup = activity.getPagerAdapter().getHistoryFragment().showPopupMenu(v);
			// showPopupMenu can return null, and then nothing is shown.
			if (popup != null) {
				popup.show();
			}
		}
	}
}
