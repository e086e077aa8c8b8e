/*
 * Ends the fling window by setting the web view's flingStartY to -1 and clearing its handler.
 */
package com.dornevia.javelin.custom;

class ScrollResetRunnable implements Runnable{
	final ScrollGestureListener owner;

	ScrollResetRunnable(ScrollGestureListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.owner.flingStartY = -1;
		owner.owner.handler = null;
	}
}
