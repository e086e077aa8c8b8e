package com.dornevia.javelin.services;

import android.animation.ValueAnimator;

import com.dornevia.javelin.widgets.OverlayBrowserView;

import java.util.List;

class TopTabsFadeInUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;
    final List views;

    TopTabsFadeInUpdater(StackService service, List views) {
        this.service = service;
        this.views = views;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // All listed views share the same alpha on each frame. Any element that is not an
        // OverlayBrowserView makes the cast throw.
        for(Object view : views){
            OverlayBrowserView overlayBrowserView = (OverlayBrowserView) view;
            overlayBrowserView.setAlpha((float)animation.getAnimatedValue());
        }
    }
}
