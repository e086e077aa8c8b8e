/*
 * Holds a velocity tracker obtained at construction, a fixed tab-switch distance of 135 dp and the
 * scaled minimum fling velocity, which needs owner.activity to be set beforehand.
 */
package com.dornevia.javelin.custom;

import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class FlingTracker
{
	final BrowserWebView owner;
	VelocityTracker velocityTracker;

	final int minTabSwitchDistanceDp;
	private final int minFlingVelocity;

	public FlingTracker(BrowserWebView owner)
	{
		this.owner = owner;
		this.minTabSwitchDistanceDp = 135;
		this.velocityTracker = VelocityTracker.obtain();

		final ViewConfiguration configuration = ViewConfiguration.get(owner.activity);
		this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}
}
