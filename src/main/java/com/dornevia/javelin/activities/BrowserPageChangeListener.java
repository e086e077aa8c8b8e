package com.dornevia.javelin.activities;

class BrowserPageChangeListener implements android.support.v4.view.cs {
	final BrowserActivity activity;
	
	BrowserPageChangeListener(final BrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(int position, float offset, int offsetPixels) {
		
	}

	@Override
	public void a(int position) {
		activity.refreshToolbar();
	}

	@Override
	public void b(int state) {
		
	}

}
