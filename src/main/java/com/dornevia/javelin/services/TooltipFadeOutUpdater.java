/*
 * Fades the RelativeLayout passed in at construction, frame by frame. The direction comes from the
 * animator's range, and unboxing the Float cast throws NullPointerException if the value is null.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Copies the animated value into the layout's alpha. The animator must emit Float values or the
 * cast fails.
 */
class TooltipFadeOutUpdater implements ValueAnimator.AnimatorUpdateListener {
    final RelativeLayout layout;
    final StackService service;

    TooltipFadeOutUpdater(StackService service, RelativeLayout layout) {
        this.service = service;
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.setAlpha((Float) animation.getAnimatedValue());
    }
}
