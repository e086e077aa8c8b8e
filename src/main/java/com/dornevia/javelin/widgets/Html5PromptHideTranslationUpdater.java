/*
 * Per-frame update for the HTML5 notice's hide animation that copies the animator's value into
 * incompatHtml5Video's translationY in pixels. It never changes visibility;
 * Html5PromptHideOnEndListener sets that at the end.
 */
package com.dornevia.javelin.widgets;

import android.animation.ValueAnimator;

/**
 * Moves the HTML5 incompat warning along with the animation
 */
class Html5PromptHideTranslationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final OverlayBrowserView browser;

    Html5PromptHideTranslationUpdater(OverlayBrowserView view) {
        this.browser = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value must be a Float; other value types fail the cast at runtime.
        browser.incompatHtml5Video.setTranslationY((float) animator.getAnimatedValue());
    }
}
