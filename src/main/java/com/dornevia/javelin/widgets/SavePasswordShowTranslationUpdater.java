/*
 * Frame callback for the prompt's show animation that applies the animator's value as
 * savePasswordPrompt's translationY. Visibility is not touched here, so the prompt must be made
 * visible elsewhere, as ShowOnStartListener does at animation start.
 */
package com.dornevia.javelin.widgets;

import android.animation.ValueAnimator;

/**
 * Moves the save password prompt along with the animation
 */
class SavePasswordShowTranslationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final OverlayBrowserView browser;

    SavePasswordShowTranslationUpdater(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator; an animator yielding Integer values would throw
        // ClassCastException here.
        browser.savePasswordPrompt.setTranslationY((float)animation.getAnimatedValue());
    }
}
