package com.dornevia.javelin.custom;

class ScrollCallback implements Runnable {
	final DragController controller;
	final int position;

    ScrollCallback(DragController controller, int position) {
		this.controller = controller;
		this.position = position;
	}

	@Override
	public void run() {
		// The flag is cleared first, or scrollList would return without scrolling again.
		controller.scrolling = false;
		controller.scrollList(position);
	}
}
