package com.dornevia.javelin.activities;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Listener to update bottom margin in animation
 */
class BottomMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final BrowserActivity activity;
    final RelativeLayout.LayoutParams marginParams;

    BottomMarginUpdateListener(BrowserActivity activity, RelativeLayout.LayoutParams marginParams) {
        this.activity = activity;
        this.marginParams = marginParams;
    }

    /**
     * Values must be Integers, as from ofInt, or the cast fails.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        marginParams.bottomMargin = (Integer) animation.getAnimatedValue();
        // The margin edit shows only once the toolbar is laid out again.
        activity.slowProgressPrompt.requestLayout();
    }
}
