/*
 * Frame callback for the password prompt's slide-out: it copies each animated Integer into the
 * bottomMargin of the held RelativeLayout params and asks passwordPrompt to lay out again.
 */
package com.dornevia.javelin.activities;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Listener that updates the password prompt's bottom margin while it slides out
 */
class PasswordPromptHideMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Changed in place; animating from 0 to -200, for example, leaves bottomMargin at -200 after
     * the last frame.
     */
    final RelativeLayout.LayoutParams marginParams;
    final BrowserActivity activity;

    PasswordPromptHideMarginUpdateListener(BrowserActivity activity, RelativeLayout.LayoutParams marginParams) {
        this.marginParams = marginParams;
        this.activity = activity;
    }

    /**
     * Animated values must be Integers, as from ofInt, or the cast throws.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        marginParams.bottomMargin = (Integer) animation.getAnimatedValue();
        // Editing the params in place needs a layout request before it shows.
        activity.passwordPrompt.requestLayout();
    }
}
