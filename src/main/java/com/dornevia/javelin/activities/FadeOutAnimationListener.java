package com.dornevia.javelin.activities;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;

import com.dornevia.javelin.custom.BrowserWebView;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final BrowserActivity activity;
    final BrowserWebView menuView;
    final WebView webView;

    FadeOutAnimationListener(BrowserActivity activity, BrowserWebView menuView, WebView webView) {
        this.activity = activity;
        this.menuView = menuView;
        this.webView = webView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // menuView is made visible at the start so it shows while webView fades out.
        menuView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Handler handler = new Handler();
        // Removal waits a further 200 ms after the animation ends. The Handler posts to the looper
        // of the thread calling this.
        handler.postDelayed(new RemoveViewRunnable(this), 200L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
