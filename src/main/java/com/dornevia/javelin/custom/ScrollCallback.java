/*
 * Delayed task that clears the controller's scrolling flag and asks for the same scroll again, so
 * auto-scroll keeps repeating.
 */
package com.dornevia.javelin.custom;

class ScrollCallback implements Runnable {
	final DragController controller;
	final int targetY;

    ScrollCallback(DragController controller, int targetY) {
		this.controller = controller;
		this.targetY = targetY;
	}

	@Override
	public void run() {
		controller.scrolling = false;
		controller.scrollList(targetY);
	}
}
