/*
 * Fades a RelativeLayout passed in at construction by writing each animated Float to its alpha. It
 * acts on that layout rather than on a StackService view, so the layout chosen by the caller
 * decides what fades.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class FirstScrimFadeInUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;
    final RelativeLayout layout;

    FirstScrimFadeInUpdater(StackService service, RelativeLayout layout) {
        this.service = service;
        this.layout = layout;
    }

    /**
     * Sets the given layout's alpha every frame. The animator must produce Float values or the
     * cast throws.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.setAlpha((float) animation.getAnimatedValue());
    }
}
