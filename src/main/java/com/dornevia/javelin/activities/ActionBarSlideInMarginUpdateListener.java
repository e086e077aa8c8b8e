/*
 * Animator update listener that drives a top margin frame by frame: each animated value is written
 * into the held layout params, then the activity's screen layout is asked to lay out again.
 */
package com.dornevia.javelin.activities;

import android.animation.ValueAnimator;

class ActionBarSlideInMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BrowserActivity activity;
    /**
     * These params are edited in place, so they must be the object attached to the moving view, or
     * the change never shows.
     */
    final android.view.ViewGroup.MarginLayoutParams layoutParams;

    ActionBarSlideInMarginUpdateListener(BrowserActivity activity, android.view.ViewGroup.MarginLayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, for example from ofInt, or this cast throws.
        layoutParams.topMargin = (Integer) valueAnimator.getAnimatedValue();
        // requestLayout applies the new top margin on every animation frame.
        activity.screenLayout.requestLayout();
    }
}
