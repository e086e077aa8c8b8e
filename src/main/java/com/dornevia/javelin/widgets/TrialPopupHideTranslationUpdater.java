/*
 * Copies each animated value onto the vertical translation of the OverlayBrowserView's trial
 * popup, so the popup moves frame by frame with the hide animation.
 */
package com.dornevia.javelin.widgets;

import android.animation.ValueAnimator;

/**
 * Moves the trial popup along with the animation
 */
class TrialPopupHideTranslationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final OverlayBrowserView browser;

    TrialPopupHideTranslationUpdater(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value must be a Float; other value types fail the cast.
        browser.trialPopup.setTranslationY((float)animator.getAnimatedValue());
    }
}
