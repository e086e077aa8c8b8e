package com.dornevia.javelin.widgets;

import android.animation.ValueAnimator;

/**
 * Moves the dropdown along with the animation
 */
class QuinaryTranslationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final OverlayBrowserView browser;

    QuinaryTranslationUpdater(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value must be a Float; other value types fail the cast.
        browser.trialPopup.setTranslationY((float)animator.getAnimatedValue());
    }
}
