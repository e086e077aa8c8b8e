/*
 * Frame callback for the dropdown's show animation. It sets incompatDropdown's translationY to the
 * animator's current value, so the dropdown slides from the animator's start offset to its end
 * offset. It changes no visibility, so the dropdown must be made visible elsewhere for the slide
 * to be seen.
 */
package com.dornevia.javelin.widgets;

import android.animation.ValueAnimator;

////////////////////////////////////////////////////////////////////////////////////////////////////
class DropdownShowTranslationUpdater implements ValueAnimator.AnimatorUpdateListener
{
    /**
     * Overlay whose dropdown is moved.
     */
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    DropdownShowTranslationUpdater(OverlayBrowserView browser){
        this.browser = browser;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        // The animator must produce Float values, for example from ValueAnimator.ofFloat, or the
        // cast throws.
        browser.incompatDropdown.setTranslationY(
                (Float) valueAnimator.getAnimatedValue());
    }
}
