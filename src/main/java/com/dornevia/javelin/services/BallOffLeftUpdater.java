/*
 * Moves circleHolder sideways by writing each animated Integer into its right margin and then
 * asking for layout, so the ball shifts as the margin changes.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

/**
 * Sets circleHolder's right margin on each frame. The animator must emit Integer values and the
 * view must have FrameLayout params, or the casts fail.
 */
class BallOffLeftUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;

    BallOffLeftUpdater(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) service.circleHolder.getLayoutParams();
        // The params object is changed in place and only takes effect after requestLayout; for
        // example, an animator from 0 to 300 raises the right margin from 0 to 300 px by the last
        // frame.
        layoutParams.rightMargin = (Integer) animation.getAnimatedValue();
        service.circleHolder.requestLayout();
    }
}
