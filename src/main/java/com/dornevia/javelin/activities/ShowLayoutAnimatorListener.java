/*
 * An Animator listener whose start, end, cancel and repeat callbacks all do nothing, so an
 * animation it listens to runs with no side effects. The activity passed in is only stored.
 */
package com.dornevia.javelin.activities;

import android.animation.Animator;

/**
 * Listener of the start page's fade-in. The view's animator keeps its last listener, so this one
 * replaces the hiding listener of the previous fade-out, and the shown page stays shown.
 */
class ShowLayoutAnimatorListener implements Animator.AnimatorListener {
    final BrowserActivity activity;

    ShowLayoutAnimatorListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
