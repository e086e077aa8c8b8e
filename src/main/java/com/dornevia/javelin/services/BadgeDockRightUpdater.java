/*
 * Moves StackService's badge while the animation runs, copying every animated integer into the
 * left margin of the badge's existing params.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

/**
 * Sets badge's left margin on each frame. The animator must emit Integer values and badge must
 * have FrameLayout params, or the casts fail.
 */
class BadgeDockRightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;

    BadgeDockRightUpdater(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) service.badge.getLayoutParams();
        layoutParams.leftMargin = (Integer) animation.getAnimatedValue();
        // The margin takes effect only after requestLayout, which schedules a new layout pass for
        // the badge.
        service.badge.requestLayout();
    }
}
