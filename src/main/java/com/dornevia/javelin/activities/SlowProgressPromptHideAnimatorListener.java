/*
 * Sets the browser's slow-progress prompt to GONE when the animator it listens to ends; the start,
 * cancel and repeat callbacks do nothing.
 */
package com.dornevia.javelin.activities;

import android.animation.Animator;
import android.view.View;

/**
 * Listener used to set the slow-progress prompt to gone once it has finished hiding
 */
class SlowProgressPromptHideAnimatorListener implements Animator.AnimatorListener {

    final BrowserActivity activity;

    SlowProgressPromptHideAnimatorListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Also runs after a cancel, since Animator calls onAnimationEnd after onAnimationCancel, so
     * the prompt always ends up gone.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE also takes the prompt out of layout, so it no longer occupies
        // space.
        activity.slowProgressPrompt.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
