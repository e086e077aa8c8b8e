package com.dornevia.javelin.activities;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Updates the find bar's bottom margin while animating
 */
class FindBarBottomMarginUpdateAction implements ValueAnimator.AnimatorUpdateListener {

    final RelativeLayout.LayoutParams marginParams;
    final BrowserActivity activity;

    FindBarBottomMarginUpdateAction(BrowserActivity activity, RelativeLayout.LayoutParams marginParams) {
        this.marginParams = marginParams;
        this.activity = activity;
    }

    /**
     * Values must be Integers, as from ofInt, or the cast fails.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        marginParams.bottomMargin = (Integer) animation.getAnimatedValue();
        // The margin edit appears only after the find bar is laid out again.
        activity.passwordPrompt.requestLayout();
    }
}
