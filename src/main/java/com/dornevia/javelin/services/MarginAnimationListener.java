/*
 * Drives a browser view's left, top and right margins from an animator, growing each from zero
 * toward its given offset and laying the view out again on every frame.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.dornevia.javelin.widgets.OverlayBrowserView;

class MarginAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;
    final int leftOffset;
    final int rightOffset;
    final int topOffset;
    final RelativeLayout.LayoutParams params;
    final OverlayBrowserView view;

    MarginAnimationListener(StackService service, int leftOffset, int rightOffset, int topOffset, RelativeLayout.LayoutParams params, OverlayBrowserView view) {
        this.service = service;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.topOffset = topOffset;
        this.params = params;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // Each margin scales linearly with the fraction and is truncated to int, e.g. leftOffset
        // 200 at fraction 0.5 gives 100; the bottom margin is never set.
        params.leftMargin = (int)(fraction * leftOffset);
        params.topMargin = (int)(fraction * topOffset);
        params.rightMargin = (int)(fraction * rightOffset);

        // Fields of params are changed in place, which does not by itself trigger a new layout.
        view.requestLayout();
    }
}
