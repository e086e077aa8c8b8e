/*
 * Update listener that writes each animated Integer into params.height and requests layout on the
 * activity's nav bar background, so an animator can resize that view frame by frame.
 */
package com.dornevia.javelin.activities;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Applies each animated frame's value as the height of the nav bar background. The animator must
 * produce Integer values or the cast throws.
 */
class NavBarShowHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final BrowserActivity activity;
    /**
     * Held by reference; a height animator running from 0 to 120 leaves params.height at 120 after
     * its last frame.
     */
    final RelativeLayout.LayoutParams params;

    NavBarShowHeightUpdater(BrowserActivity activity, RelativeLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        params.height = (Integer) animation.getAnimatedValue();
        // Setting the height alone does not resize anything, so a layout pass is requested on
        // every frame.
        activity.getNavBarBackground().requestLayout();
    }
}
