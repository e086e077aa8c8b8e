/*
 * Generic animator listener that makes the given view VISIBLE when the animation starts and does
 * nothing afterwards. Unlike the tooltip listener, it leaves alpha alone, so the view appears at
 * its current alpha.
 */
package com.dornevia.javelin.widgets;

import android.animation.Animator;
import android.view.View;

/**
 * Shows a prompt of the overlay as its slide-in animation starts
 */
class ShowOnStartListener implements Animator.AnimatorListener {
    final View prompt;

    ShowOnStartListener(View prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        prompt.setVisibility(View.VISIBLE);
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
