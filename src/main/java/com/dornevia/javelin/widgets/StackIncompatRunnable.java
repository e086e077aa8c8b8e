/*
 * When run, opens the overlay browser's dropdown through the view held by the incompatibility JS
 * interface.
 */
package com.dornevia.javelin.widgets;

class StackIncompatRunnable implements Runnable {
    final OverlayBrowserView.StackIncompatJSInterface owner;

    StackIncompatRunnable(OverlayBrowserView.StackIncompatJSInterface stackIncompatJSInterface) {
        this.owner = stackIncompatJSInterface;
    }

    @Override
    public void run() {
        owner.overlayView.showDropdown();
    }
}
