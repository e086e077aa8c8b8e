/*
 * Sets a browser view's alpha from each animation frame's value, so the view fades along with the
 * animator.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;

import com.dornevia.javelin.widgets.OverlayBrowserView;

class OverlayViewAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;
    final OverlayBrowserView view;

    OverlayViewAlphaListener(StackService service, OverlayBrowserView view) {
        this.service = service;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be a Float, as a float animator gives; any other type makes this
        // cast fail.
        view.setAlpha((float)animation.getAnimatedValue());
    }
}
