/*
 * Per-frame listener for a top-margin animation: it copies each animated Integer into the
 * DrawerLayout params it holds and asks the activity's screen layout to lay out again.
 */
package com.dornevia.javelin.activities;

import android.animation.ValueAnimator;

/**
 * Updates the top margin when animating
 */
class ActionBarSlideOutMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Held by reference and changed on every frame; animating from 0 to -150, for example, leaves
     * topMargin at -150 after the last frame.
     */
    final android.support.v4.widget.DrawerLayout.LayoutParams marginParams;
    final BrowserActivity activity;

    ActionBarSlideOutMarginUpdateListener(BrowserActivity activity, android.support.v4.widget.DrawerLayout.LayoutParams marginParams) {
        this.activity = activity;
        this.marginParams = marginParams;
    }

    /**
     * The animator must produce Integer values, as ofInt does; any other type fails the cast.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        marginParams.topMargin = (Integer) animation.getAnimatedValue();
        // A margin changed in place takes effect only after layout is requested.
        activity.screenLayout.requestLayout();
    }

}
