/*
 * Completion listener for the HTML5 notice's hide animation. It works alongside
 * Html5PromptHideTranslationUpdater, which moves the notice each frame, and then sets
 * incompatHtml5Video GONE at the end so it stops occupying layout space.
 */
package com.dornevia.javelin.widgets;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the HTML5 incompat warning when the animation completes
 */
class Html5PromptHideOnEndListener implements Animator.AnimatorListener {
    /**
     * Slides the warning away; the final step sets it GONE so it no longer takes space or input.
     */
    final OverlayBrowserView browser;

    Html5PromptHideOnEndListener(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation still hides
        // the warning.
        browser.incompatHtml5Video.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    /**
     * A repeat does not hide the notice; only the final end does.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
