/*
 * Each animation frame writes one Integer into both the width and the height of the supplied
 * params, and then circleHolder is asked for layout, which keeps the ball square while it resizes.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Resizes the given params as a square from one animated Integer. Only circleHolder is relaid out,
 * so the params should belong to it.
 */
class BounceThirdStepUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;
    /**
     * Changed in place each frame, so the last written size remains once the animation stops; for
     * example, an end value of 64 gives 64 by 64 px.
     */
    final ViewGroup.LayoutParams params;

    BounceThirdStepUpdater(StackService service, ViewGroup.LayoutParams params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Change both dimensions
        params.width = (Integer) animation.getAnimatedValue();
        params.height = (Integer) animation.getAnimatedValue();
        service.circleHolder.requestLayout();
    }
}
