/*
 * Counterpart to BlueGrowEndListener: when the green grow animation ends, growGreenNext is cleared
 * and StackService is asked to refresh ball visibility, so the flag ends opposite to where the
 * blue end listener leaves it.
 */
package com.dornevia.javelin.services;

import android.animation.Animator;

class GreenGrowEndListener implements Animator.AnimatorListener {
    final StackService service;

    GreenGrowEndListener(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag is cleared only when the animation ends, including after a cancel.
        // updateBallVisibility must run afterwards to read it.
        service.growGreenNext = false;
        // Update the visibility
        service.updateBallVisibility();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
