/*
 * Runnable that reaches the activity through the click listener and its inflater, then dismisses
 * the dark overlay using the activity's current overlay state.
 */
package com.dornevia.javelin.activities;

class DarkOverlayDismissRunnable implements Runnable {
    final DarkOverlayClickListener owner;

    DarkOverlayDismissRunnable(DarkOverlayClickListener owner) { this.owner = owner; }

    @Override
    public void run() {
        owner.owner.activity.dismissDarkOverlay(owner.owner.activity.getDarkOverlayState());
    }
}
