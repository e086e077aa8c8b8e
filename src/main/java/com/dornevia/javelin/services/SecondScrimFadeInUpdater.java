/*
 * Drives the fade of a RelativeLayout supplied by the caller, writing each animated Float to its
 * alpha; no StackService state is touched, so the caller's choice of layout decides what fades.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class SecondScrimFadeInUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;
    final RelativeLayout layout;

    SecondScrimFadeInUpdater(StackService service, RelativeLayout layout) {
        this.service = service;
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Mirrors the animated value onto the layout's alpha. The value must be a Float or the
        // cast throws.
        layout.setAlpha((float)animation.getAnimatedValue());
    }
}
