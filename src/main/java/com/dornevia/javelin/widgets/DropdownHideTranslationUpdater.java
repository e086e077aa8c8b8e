/*
 * Per-frame update for the dropdown's hide animation. Each frame writes the animator's current
 * value into incompatDropdown's vertical translation, moving it that many pixels from its laid-out
 * position. Visibility is left to DropdownHideOnEndListener.
 */
package com.dornevia.javelin.widgets;

import android.animation.ValueAnimator;

////////////////////////////////////////////////////////////////////////////////////////////////////
class DropdownHideTranslationUpdater implements ValueAnimator.AnimatorUpdateListener{
    /**
     * Overlay whose dropdown is moved.
     */
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    DropdownHideTranslationUpdater(OverlayBrowserView browser) {
        this.browser = browser;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Needs a Float-valued animator; another value type throws ClassCastException.
        browser.incompatDropdown.setTranslationY((Float) animation.getAnimatedValue());
    }
}
