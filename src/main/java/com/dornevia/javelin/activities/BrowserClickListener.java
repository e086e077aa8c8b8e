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
		if (activity.toolbarPager.getCurrentItem() == 0) {
			if (!activity.hasPageDetails()) {
		    activity.showNoPageDetails();
		  } else {
		    new UpdateHandler(activity).sendEmptyMessage(1);
		    activity.onPageDetailsShown();
		  }
		} else if (activity.toolbarPager.getCurrentItem() == 1) {
			try {
				activity.toolbarPages.getDetailsPage().createDialog(activity.anchorView).show();
			} catch (NullPointerException ex) {
				// Nothing to show; ignore
			}
		} else if (activity.toolbarPager.getCurrentItem() == 2) {
			final PopupMenu popup = activity.toolbarPages.getMenuPage().createPopupMenu(activity.anchorView);
			if (popup != null) {
				popup.show();
			}
		}
	}
}
