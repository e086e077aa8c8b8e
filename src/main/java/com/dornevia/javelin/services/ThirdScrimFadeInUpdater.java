/*
 * Writes each animated Float to the alpha of the RelativeLayout handed in at construction; no
 * StackService state changes, so the caller chooses the view and the animator sets the range.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class ThirdScrimFadeInUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;
    final RelativeLayout layout;

    ThirdScrimFadeInUpdater(StackService service, RelativeLayout layout) {
        this.service = service;
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Writes the animated value to the layout's alpha. A non-Float animated value makes the
        // cast fail.
        layout.setAlpha((float)animation.getAnimatedValue());
    }
}
