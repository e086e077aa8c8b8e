/*
 * Feeds every frame of the show animation to the given OverlayBrowserView's trial popup as its
 * vertical translation, so the popup rests wherever the last frame's value puts it.
 */
package com.dornevia.javelin.widgets;

import android.animation.ValueAnimator;

/**
 * Moves the trial popup along with the animation
 */
class TrialPopupShowTranslationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final OverlayBrowserView browser;

    TrialPopupShowTranslationUpdater(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator; Integer values would throw ClassCastException.
        browser.trialPopup.setTranslationY((float)animation.getAnimatedValue());
    }
}
