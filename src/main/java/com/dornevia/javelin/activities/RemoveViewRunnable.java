package com.dornevia.javelin.activities;

class RemoveViewRunnable implements Runnable {
    final FadeOutAnimationListener animationListener;

    RemoveViewRunnable(FadeOutAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        // Detaches the faded web view from the container.
        animationListener.activity.webViewHolder.removeView(animationListener.webView);
    }
}
