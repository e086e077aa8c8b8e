package com.dornevia.javelin.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the url bar once its hide animation ends. Start and repeat need no action.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final BrowserActivity activity;

    HideAnimationListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding at the end keeps the url bar visible while it animates.
        activity.urlBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
