/*
 * Handles the tab options menu. The open-in-stack item looks up the long-pressed tab by its view
 * id and passes that tab's URL to the activity, and other items go unhandled.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dornevia.javelin.R;
import com.dornevia.javelin.custom.BrowserWebView;

class TabMenuClickListener implements PopupMenu.OnMenuItemClickListener {
	final TabGestureListener owner;
	TabMenuClickListener(TabGestureListener owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int tabId = owner.owner.touchedView.getId();
		
		switch (item.getItemId()) {
			case R.id.open_in_stack:
				// The view id also serves as the tab id that TabManager uses as its key.
				BrowserWebView tab = owner.owner.activity.getTabManager().getTab(tabId);
				String url = tab.getUrl();
				owner.owner.activity.openInStack(url);
				return true;
			default:
				return false;
		}
	}
}
