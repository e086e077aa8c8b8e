/*
 * Per-frame update for a fade-out animator that applies the animator's Float value as the alpha of
 * every listed overlay view, so they dim in step. Its body is the same as the fade-in updater; the
 * direction comes only from the animator's start and end values.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;

import com.dornevia.javelin.widgets.OverlayBrowserView;

import java.util.List;

class TopTabsFadeOutUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;
    final List<OverlayBrowserView> views;

    TopTabsFadeOutUpdater(StackService service, List<OverlayBrowserView> views) {
        this.service = service;
        this.views = views;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Every frame applies one shared alpha to all views in the list. Each element must be an
        // OverlayBrowserView or the cast throws.
        for(OverlayBrowserView view : views){
            view.setAlpha((float)animation.getAnimatedValue());
        }
    }
}
