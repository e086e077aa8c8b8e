package com.dornevia.javelin.widgets;

import android.animation.ValueAnimator;

/**
 * Moves the save password prompt along with the animation
 */
class PrimaryTranslationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final OverlayBrowserView browser;

    PrimaryTranslationUpdater(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator; an animator yielding Integer values would throw
        // ClassCastException here.
        browser.savePasswordPrompt.setTranslationY((float)animation.getAnimatedValue());
    }
}
