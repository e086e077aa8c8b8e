/*
 * Moves an OverlayBrowserView back into place. On each frame, params.topMargin takes the animated
 * Integer, the view's alpha becomes currentScale plus the completed fraction times alphaRange, and
 * layout is requested.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.dornevia.javelin.widgets.OverlayBrowserView;

/**
 * Slides the view by animating topMargin while fading it, using the fraction of the run completed.
 */
class SnapBackUpdater implements ValueAnimator.AnimatorUpdateListener {
    final RelativeLayout.LayoutParams params;
    /**
     * Added on top of currentScale as the fraction rises; with currentScale 0.6 and alphaRange
     * 0.4, alpha is 0.6 at the start, 0.8 halfway and 1.0 at the end.
     */
    final float alphaRange;
    final OverlayBrowserView view;
    final StackService service;

    SnapBackUpdater(StackService service, RelativeLayout.LayoutParams params, float alphaRange, OverlayBrowserView view) {
        this.service = service;
        this.params = params;
        this.alphaRange = alphaRange;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        params.topMargin = (Integer) animation.getAnimatedValue();
        // Update the view opacity
        view.setAlpha(animation.getAnimatedFraction() * alphaRange + service.currentScale);
        // currentScale is read from the service on every frame, so a change to it during the run
        // moves the alpha at once.
        view.requestLayout();
    }
}
