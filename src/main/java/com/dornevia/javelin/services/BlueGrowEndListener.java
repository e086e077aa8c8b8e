/*
 * When the blue ball's grow animation ends, growGreenNext on the shared StackService is set and
 * the service is asked to update ball visibility; the start, cancel and repeat callbacks do
 * nothing.
 */
package com.dornevia.javelin.services;

import android.animation.Animator;

class BlueGrowEndListener implements Animator.AnimatorListener {
    final StackService service;

    BlueGrowEndListener(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag flips only when the animation ends, including after a cancel.
        // updateBallVisibility then chooses views from it.
        service.growGreenNext = true;
        service.updateBallVisibility();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
