/*
 * Gesture callbacks for the single-pointer touches of BrowserWebView. Long presses go to the
 * activity when a tab is open. Each vertical fling restarts a 300 ms window during which the
 * view's flingStartY and handler stay set. The fling may then hide the nav bar or recheck it at
 * the page bottom. Multi-touch gestures and search mode get only the default fling handling.
 */
package com.dornevia.javelin.custom;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final BrowserWebView owner;
	final float speedRatio;

	ScrollGestureListener(BrowserWebView owner)
	{
		super();
		this.owner = owner;
		this.speedRatio = 3.0f;
	}

	@Override
	public void onLongPress(MotionEvent event)
	{
		if (!owner.multiTouch)
		{
			// A current tab id of -1 means no tab, so the activity is not asked; a
			// NullPointerException from its handling is printed and ignored.
			if (owner.activity.getCurrentTabId().intValue() != -1)
			{
				try
				{
					owner.activity.handleLongPress(event);
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}
			}

			super.onLongPress(event);
		}
	}

	/**
	 * Installs a fresh Handler on the view whose ScrollResetRunnable clears flingStartY and
	 * handler after 300 ms.
	 */
	private void scheduleScrollReset()
	{
		owner.handler = new Handler();
		owner.handler.postDelayed(new ScrollResetRunnable(this), 300L);
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
	{
		boolean result = false;

		if (owner.multiTouch)
		{
			result = super.onFling(event1, event2, velocityX, velocityY);
		}
		else
		{
			if (owner.activity.isSearchModeActive())
			{
				result = super.onFling(event1, event2, velocityX, velocityY);
			}
			else
			{
				boolean vertical = Math.abs(velocityY) > Math.abs(velocityX);

				if (vertical)
				{
					// Only the first fling of a series records flingStartY; a later fling inside
					// the window just restarts the timer, so the earlier start position is kept.
					if (owner.handler == null)
					{
						owner.flingStartY = owner.getScrollY();
						scheduleScrollReset();
					}
					else
					{
						owner.handler.removeCallbacksAndMessages(null);
						scheduleScrollReset();
					}

					try
					{
						// When the page does not end at the view's bottom, the nav bar is hidden
						// if more than one action-bar height of content remains below. For
						// example, a 2000 px range, scroll 500 and height 800 at scale 1 leave
						// 700, more than a 56 px bar.
						if (owner.getScrollY() + owner.getHeight() != owner.verticalScrollRange())
						{
							float scrollGap = owner.verticalScrollRange() - owner.getScrollY()
									- (owner.getHeight() * owner.getScaleY());
							float threshold = owner.activity.getActionBarHeight();

							if (scrollGap > threshold)
							{
								owner.activity.hideNavBar();
							}
						}
					}
					catch (NoSuchMethodError ignored)
					{
						// getScaleY() is missing on old API levels
						if (owner.getScrollY() + owner.getHeight() != owner.verticalScrollRange())
						{
							int scrollGap = owner.verticalScrollRange() - owner.getScrollY()
									- owner.getHeight();

							if (scrollGap > owner.activity.getActionBarHeight())
							{
								owner.activity.hideNavBar();
							}
						}
					}
				}
				// A fling that left the page where the touch began, at the bottom, lets
				// updateNavBarVisibility bring a hidden nav bar back.
				if (owner.getScrollY() == owner.savedScrollY && owner.isAtBottom())
				{
					if (owner.activity.isNavBarHidden())
					{
						owner.updateNavBarVisibility();
					}
				}

				result = super.onFling(event1, event2, velocityX, velocityY);
			}
		}

		return result;
	}
}
