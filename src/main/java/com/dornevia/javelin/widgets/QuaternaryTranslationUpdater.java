package com.dornevia.javelin.widgets;

import android.animation.ValueAnimator;

/**
 * Moves the dropdown along with the animation
 */
class QuaternaryTranslationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final OverlayBrowserView browser;

    QuaternaryTranslationUpdater(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator; Integer values would throw ClassCastException.
        browser.trialPopup.setTranslationY((float)animation.getAnimatedValue());
    }
}
