/*
 * Drives the head and its badge from one animator so they move together. On each frame the head's
 * left margin gets the animated value, and the badge's left margin gets that value plus a 23dp
 * offset.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.dornevia.javelin.common.AppUtils;

/**
 * Moves circleHolder and badge as one. The badge's left margin is always the head's margin plus
 * 23dp in pixels, and both views must have FrameLayout params.
 */
class BallDockRightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;

    BallDockRightUpdater(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        FrameLayout.LayoutParams headParams = (FrameLayout.LayoutParams) service.circleHolder.getLayoutParams();
        FrameLayout.LayoutParams badgeParams = (FrameLayout.LayoutParams) service.badge.getLayoutParams();
        headParams.leftMargin = (Integer) animation.getAnimatedValue();
        // The offset is converted through AppUtils.dpToPixels with the service as context. If that
        // conversion gives 69 pixels, an animated value of 100 puts the head at 100 and the badge
        // at 169.
        badgeParams.leftMargin = (Integer) animation.getAnimatedValue() + AppUtils.dpToPixels(service, 23);
        // Both views request layout, because the params of each one changed.
        service.circleHolder.requestLayout();
        service.badge.requestLayout();
    }
}
