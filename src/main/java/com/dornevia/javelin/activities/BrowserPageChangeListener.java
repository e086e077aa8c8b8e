/*
 * Keeps the drawer's tab highlight in step with the ViewPager by calling selectCurrentDrawerTab
 * each time a page becomes selected. Scroll progress and scroll state changes are ignored.
 */
package com.dornevia.javelin.activities;

class BrowserPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final BrowserActivity activity;
	
	BrowserPageChangeListener(final BrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectCurrentDrawerTab();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

}
