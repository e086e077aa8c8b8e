/*
 * Makes the browser's url bar visible when a slide-down animation begins; the end and repeat
 * callbacks do nothing.
 */
package com.dornevia.javelin.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the url bar as its slide-down animation starts; the counterpart of HideAnimationListener.
 */
class SlideDownAnimationListener implements Animation.AnimationListener {
    final BrowserActivity activity;

    SlideDownAnimationListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Visibility is set at the start rather than the end, so the bar is drawn during the whole
        // slide instead of popping in after it.
        activity.urlBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
