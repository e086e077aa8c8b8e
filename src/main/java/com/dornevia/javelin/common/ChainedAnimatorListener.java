/*
 * Animator listener that chains the two progress steps. When the fast fill ends, it starts the
 * slow animator that ProgressAnimator stored for the same tag.
 */
package com.dornevia.javelin.common;

import android.animation.Animator;
import android.animation.ValueAnimator;

final class ChainedAnimatorListener implements Animator.AnimatorListener {
    final String tag;

    ChainedAnimatorListener(String tag) {
        this.tag = tag;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The lookup happens at end time, so a pending entry that was removed by cancelAnimations
        // or resetProgress is not started.
        ValueAnimator softAnimator = (ValueAnimator) ProgressAnimator.pendingAnimators.get(tag);
        if (softAnimator != null)
            softAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
