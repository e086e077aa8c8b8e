/*
 * Makes a web view visible as soon as an animation on it starts, so the view is seen for the whole
 * animation; end and repeat do nothing.
 */
package com.dornevia.javelin.activities;

import android.view.View;
import android.view.animation.Animation;

import com.dornevia.javelin.custom.BrowserWebView;

/**
 * Listener for views that should appear while animating.
 */
class ViewShowAnimationListener implements Animation.AnimationListener {

    final BrowserActivity activity;
    final BrowserWebView view;

    ViewShowAnimationListener(BrowserActivity activity, BrowserWebView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Visibility is set at the start rather than the end, and nothing here hides the view
        // again afterwards.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
