/*
 * Each frame pushes a ValueAnimator's output onto the shared StackService's circleHolder as
 * opacity, so the range and timing of the fade come only from whoever builds the animator.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;

/**
 * Copies the animator's current value into circleHolder's alpha; the animator must produce Float
 * values.
 */
class BallFadeInUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;

    BallFadeInUpdater(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
            service.circleHolder.setAlpha((float)animation.getAnimatedValue());
        }
    }
