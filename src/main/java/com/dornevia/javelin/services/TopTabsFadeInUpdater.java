/*
 * Frame callback for a fade-in animator. On each frame it copies the animator's current value onto
 * the alpha of every overlay view in the list, so the whole group fades together; it must be
 * attached to an animator producing Float values.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;

import com.dornevia.javelin.widgets.OverlayBrowserView;

import java.util.List;

class TopTabsFadeInUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;
    final List<OverlayBrowserView> views;

    TopTabsFadeInUpdater(StackService service, List<OverlayBrowserView> views) {
        this.service = service;
        this.views = views;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // All listed views share the same alpha on each frame. Any element that is not an
        // OverlayBrowserView makes the cast throw.
        for(OverlayBrowserView view : views){
            view.setAlpha((float)animation.getAnimatedValue());
        }
    }
}
