package com.dornevia.javelin.services;

import android.animation.ValueAnimator;

import com.dornevia.javelin.widgets.OverlayBrowserView;

import java.util.List;

class TopTabsFadeOutUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;
    final List views;

    TopTabsFadeOutUpdater(StackService service, List views) {
        this.service = service;
        this.views = views;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Every frame applies one shared alpha to all views in the list. Each element must be an
        // OverlayBrowserView or the cast throws.
        for(Object view : views){
            OverlayBrowserView overlayBrowserView = (OverlayBrowserView) view;
            overlayBrowserView.setAlpha((float)animation.getAnimatedValue());
        }
    }
}
