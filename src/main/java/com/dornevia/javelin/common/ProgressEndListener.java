/*
 * Listener for the animator that runs to 1000. When it ends, it calls resetProgress, which empties
 * the bar and clears every map entry for the tag. Android also calls onAnimationEnd after a
 * cancel, so a cancelled finish resets too.
 */
package com.dornevia.javelin.common;

import android.animation.Animator;
import android.widget.ProgressBar;

final class ProgressEndListener implements Animator.AnimatorListener {
    final String tag;
    final ProgressBar progressBar;

    ProgressEndListener(String tag, ProgressBar progressBar) {
        this.tag = tag;
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ProgressAnimator.resetProgress(tag, progressBar);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
