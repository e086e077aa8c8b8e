/*
 * Animator listener for the prompt's hide animation: only the end callback acts, setting the
 * activity's passwordPrompt to GONE, while the start, cancel and repeat callbacks do nothing.
 */
package com.dornevia.javelin.activities;

import android.animation.Animator;
import android.view.View;

/**
 * Listener used to set the password prompt to gone once its animation ends
 */
class PasswordPromptHideAnimatorListener implements Animator.AnimatorListener {

    final BrowserActivity activity;

    PasswordPromptHideAnimatorListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Also runs after a cancel, since Animator calls onAnimationEnd after onAnimationCancel, so
     * the password prompt always ends up gone.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE frees the space the prompt took in the layout once it has
        // slid away.
        activity.passwordPrompt.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
