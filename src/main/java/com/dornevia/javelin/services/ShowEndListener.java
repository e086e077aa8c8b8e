package com.dornevia.javelin.services;

import android.animation.Animator;

class ShowEndListener implements Animator.AnimatorListener {
    final StackService service;

    ShowEndListener(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag flips only when the animation ends, including after a cancel.
        // updateBallVisibility then chooses views from it.
        service.useGreenBlank = true;
        service.updateBallVisibility();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
