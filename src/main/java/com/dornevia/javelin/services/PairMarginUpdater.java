package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.dornevia.javelin.common.AppUtils2;

/**
 * Moves circleHolder and badge as one. The badge's left margin is always the head's margin plus
 * 23dp in pixels, and both views must have FrameLayout params.
 */
class PairMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;

    PairMarginUpdater(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        FrameLayout.LayoutParams headParams = (FrameLayout.LayoutParams) service.circleHolder.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) service.badge.getLayoutParams();
        headParams.leftMargin = (Integer) animation.getAnimatedValue();
        layoutParams.leftMargin = (Integer) animation.getAnimatedValue() + AppUtils2.dpToPixels(service, 23);
        service.circleHolder.requestLayout();
        service.badge.requestLayout();
    }
}
