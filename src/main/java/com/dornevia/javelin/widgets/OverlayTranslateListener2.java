package com.dornevia.javelin.widgets;

import android.animation.ValueAnimator;

////////////////////////////////////////////////////////////////////////////////////////////////////
class OverlayTranslateListener2 implements ValueAnimator.AnimatorUpdateListener{
    /**
     * Overlay whose dropdown is moved.
     */
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    OverlayTranslateListener2(OverlayBrowserView browser) {
        this.browser = browser;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Needs a Float-valued animator; another value type throws ClassCastException.
        browser.incompatDropdown.setTranslationY((Float) animation.getAnimatedValue());
    }
}
