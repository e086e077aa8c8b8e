/*
 * Frame callback for the password prompt's slide-in: each animated Integer becomes the bottom
 * margin in the held params, and a layout request on passwordPrompt follows.
 */
package com.dornevia.javelin.activities;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Updates the password prompt's bottom margin while animating
 */
class PasswordPromptShowMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * These params are changed in place on every frame, so they must be the ones attached to
     * passwordPrompt for the margin to take effect.
     */
    final RelativeLayout.LayoutParams marginParams;
    final BrowserActivity activity;

    PasswordPromptShowMarginUpdateListener(BrowserActivity activity, RelativeLayout.LayoutParams marginParams) {
        this.marginParams = marginParams;
        this.activity = activity;
    }

    /**
     * Values must be Integers, as from ofInt, or the cast fails.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        marginParams.bottomMargin = (Integer) animation.getAnimatedValue();
        // The margin edit appears only after the password prompt is laid out again.
        activity.passwordPrompt.requestLayout();
    }
}
