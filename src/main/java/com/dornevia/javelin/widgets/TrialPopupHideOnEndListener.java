/*
 * Ends the trial popup's hide animation by setting the popup GONE. An instance is attached to an
 * animator, and at the end it reaches the popup through the trialPopup field of the
 * OverlayBrowserView it was built with.
 */
package com.dornevia.javelin.widgets;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the trial popup when the animation completes
 */
class TrialPopupHideOnEndListener implements Animator.AnimatorListener {
    /**
     * Slides the trial popup away; the final step sets it GONE so it no longer takes space.
     */
    final OverlayBrowserView browser;

    TrialPopupHideOnEndListener(OverlayBrowserView view) {
        this.browser = view;
    }

    /**
     * Start, cancel and repeat do nothing; only the end callback changes the popup.
     */
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation still hides
        // the popup.
        browser.trialPopup.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
