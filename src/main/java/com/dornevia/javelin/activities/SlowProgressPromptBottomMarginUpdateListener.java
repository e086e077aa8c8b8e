/*
 * Runs on every frame of a ValueAnimator and copies the animated integer into the bottom margin of
 * a layout-params object, so the slow-progress prompt moves as the value changes.
 */
package com.dornevia.javelin.activities;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Listener that updates the bottom margin while animating
 */
class SlowProgressPromptBottomMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RelativeLayout.LayoutParams marginParams;
    final BrowserActivity activity;

    SlowProgressPromptBottomMarginUpdateListener(BrowserActivity activity, RelativeLayout.LayoutParams marginParams) {
        this.marginParams = marginParams;
        this.activity = activity;
    }

    /**
     * Animated values must be Integers, as from ofInt, or the cast throws.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The params object is edited in place. It has to be the one the prompt already uses, or
        // the new margin never reaches the screen.
        marginParams.bottomMargin = (Integer) animation.getAnimatedValue();
        // The margin change shows only after the slow-progress prompt is laid out again.
        activity.slowProgressPrompt.requestLayout();
    }
}
