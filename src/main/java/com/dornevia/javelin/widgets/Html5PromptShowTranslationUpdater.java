/*
 * Per-frame update for the HTML5 notice's show animation that writes the animator's current value
 * to incompatHtml5Video's translationY, offsetting it in pixels from its laid-out position. Its
 * body matches the hide updater: the direction comes only from the animator's start and end
 * values, and it changes no visibility.
 */
package com.dornevia.javelin.widgets;

import android.animation.ValueAnimator;

////////////////////////////////////////////////////////////////////////////////////////////////////
class Html5PromptShowTranslationUpdater implements ValueAnimator.AnimatorUpdateListener
{
    /**
     * Overlay whose HTML5 video notice is moved.
     */
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    Html5PromptShowTranslationUpdater(final OverlayBrowserView browser)
    {
        this.browser = browser;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        // The animator must produce Float values, or the cast throws.
        browser.incompatHtml5Video.setTranslationY(
                (Float) valueAnimator.getAnimatedValue());
    }
}
