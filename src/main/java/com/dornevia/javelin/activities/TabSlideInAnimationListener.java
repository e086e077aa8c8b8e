/*
 * Runs the slide-in of a new tab. The tab becomes visible as the animation starts, and when it
 * ends a RemoveViewRunnable built from this listener is posted to run later. The listener carries
 * the new tab and the previous WebView for that runnable.
 */
package com.dornevia.javelin.activities;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;

import com.dornevia.javelin.custom.BrowserWebView;

class TabSlideInAnimationListener implements Animation.AnimationListener {
    final BrowserActivity activity;
    final BrowserWebView tab;
    final WebView previousTab;

    TabSlideInAnimationListener(BrowserActivity activity, BrowserWebView tab, WebView previousTab) {
        this.activity = activity;
        this.tab = tab;
        this.previousTab = previousTab;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The tab is made visible at the start so it shows while it slides in over previousTab.
        tab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removal waits a further 200 ms after the animation ends. The Handler posts to the looper
        // of the thread calling this.
        new Handler().postDelayed(new RemoveViewRunnable(this), 200L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
