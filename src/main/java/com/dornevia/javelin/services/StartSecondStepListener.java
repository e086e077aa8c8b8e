/*
 * Chains two animations: attached to one animator, it starts the animator given at construction
 * whenever the observed one ends, so the two steps play in sequence instead of together.
 */
package com.dornevia.javelin.services;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * Chains animations by starting the stored animator when the observed one ends. Android also calls
 * onAnimationEnd after a cancel, so cancelling still starts it.
 */
class StartSecondStepListener implements Animator.AnimatorListener {
    /**
     * Started once for each end of the observed animator; repeating the earlier step repeats this
     * one too.
     */
    final ValueAnimator animator;
    final StackService service;

    StartSecondStepListener(StackService service, ValueAnimator animator) {
        this.service = service;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
