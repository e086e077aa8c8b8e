/*
 * Each frame of a fade animator is applied to circleHolder's alpha on the shared StackService; the
 * direction of the fade depends only on the range the animator is given.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;

/**
 * Fades circleHolder and needs an animator that emits Float values.
 */
class BallFadeOutUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;

    BallFadeOutUpdater(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        service.circleHolder.setAlpha((Float) animation.getAnimatedValue());
    }
}
