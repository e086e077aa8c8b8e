/*
 * Height animation step for the nav bar background: each frame's value is stored in the held
 * RelativeLayout params, and the background view is asked to lay out again.
 */
package com.dornevia.javelin.activities;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Applies each animated frame's value as the height in params. The animator must produce Integer
 * values or the cast throws.
 */
class NavBarHideHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final BrowserActivity activity;
    /**
     * Changed in place on every frame; these must be the params attached to the nav bar
     * background, or the change never shows.
     */
    final RelativeLayout.LayoutParams params;

    NavBarHideHeightUpdater(BrowserActivity activity, RelativeLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = (Integer) animation.getAnimatedValue();
        params.height = val;
        // Setting the height alone does not resize anything, so a layout pass is requested on
        // every frame.
        activity.getNavBarBackground().requestLayout();
    }
}
