/*
 * Completion listener for the save-password prompt's hide animation. It works alongside
 * SavePasswordHideTranslationUpdater, which moves the prompt each frame, and ends the hide by
 * setting savePasswordPrompt GONE once the animation finishes.
 */
package com.dornevia.javelin.widgets;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the save password prompt when the animation completes
 */
class SavePasswordHideOnEndListener implements Animator.AnimatorListener {
    /**
     * Slides the prompt away; the final step sets it GONE so it no longer takes space or input.
     */
    final OverlayBrowserView browser;

    SavePasswordHideOnEndListener(OverlayBrowserView browser) {
        this.browser = browser;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation still hides
        // the prompt.
        browser.savePasswordPrompt.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    /**
     * Repeats leave the prompt visible; only the final end hides it.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
