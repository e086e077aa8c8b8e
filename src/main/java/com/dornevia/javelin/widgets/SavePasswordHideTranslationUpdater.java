/*
 * Frame callback for the prompt's hide animation that sets savePasswordPrompt's translationY to
 * the animator's current value in pixels. Visibility is left to SavePasswordHideOnEndListener.
 */
package com.dornevia.javelin.widgets;

import android.animation.ValueAnimator;

/**
 * Moves the save password prompt along with the animation
 */
class SavePasswordHideTranslationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final OverlayBrowserView browser;

    SavePasswordHideTranslationUpdater(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be a Float; other value types fail the cast at runtime.
        browser.savePasswordPrompt.setTranslationY((float)animation.getAnimatedValue());
    }
}
