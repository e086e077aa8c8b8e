/*
 * Slides the ball sideways by animating the left margins of circleHolder and badge from one
 * Integer animator, with the badge kept a fixed 23dp further along so it travels with the head.
 * Each frame changes both params in place and then asks both views for layout.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.dornevia.javelin.common.AppUtils;

/**
 * Keeps circleHolder and badge moving together. Both need FrameLayout params and the animator must
 * emit Integer values.
 */
class BallOffRightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;

    BallOffRightUpdater(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Move both views together, the badge offset by 23dp
        FrameLayout.LayoutParams headParams = (FrameLayout.LayoutParams) service.circleHolder.getLayoutParams();
        FrameLayout.LayoutParams badgeParams = (FrameLayout.LayoutParams) service.badge.getLayoutParams();
        headParams.leftMargin = (Integer) animation.getAnimatedValue();
        // The 23dp offset is converted to pixels on every frame, so it follows the current display
        // density.
        badgeParams.leftMargin = (Integer) animation.getAnimatedValue() + AppUtils.dpToPixels(service, 23);
        // Changing the params in place does not reposition a view; requestLayout on each view is
        // what applies its new margin, so neither call can be dropped.
        service.circleHolder.requestLayout();
        service.badge.requestLayout();
    }
}
