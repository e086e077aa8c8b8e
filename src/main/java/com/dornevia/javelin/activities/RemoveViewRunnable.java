package com.dornevia.javelin.activities;

class RemoveViewRunnable implements Runnable {
    final TabSlideInAnimationListener animationListener;

    RemoveViewRunnable(TabSlideInAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        // Detaches the previous tab's web view from the container.
        animationListener.activity.webViewHolder.removeView(animationListener.previousTab);
    }
}
