/*
 * On each animation frame, writes the animated integer into the prompt's bottom-margin params. For
 * example, ofInt(0, 120) steps the margin from 0 to 120 pixels over the run, moving the
 * slow-progress prompt with it.
 */
package com.dornevia.javelin.activities;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Listener that updates the slow-progress prompt's bottom margin while it slides in or out
 */
class SlowProgressPromptMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final BrowserActivity activity;
    final RelativeLayout.LayoutParams marginParams;

    SlowProgressPromptMarginUpdateListener(BrowserActivity activity, RelativeLayout.LayoutParams marginParams) {
        this.activity = activity;
        this.marginParams = marginParams;
    }

    /**
     * Values must be Integers, as from ofInt, or the cast fails.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame overwrites the previous margin, so the last frame's value is what remains
        // when the animator stops.
        marginParams.bottomMargin = (Integer) animation.getAnimatedValue();
        // The margin edit shows only once the prompt is laid out again.
        activity.slowProgressPrompt.requestLayout();
    }
}
