/*
 * Fades the RelativeLayout supplied by the caller by copying each animated Float into its alpha.
 * How far it fades depends only on the animator's range, and the shared StackService is not
 * changed.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class ThirdScrimFadeOutUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;
    final RelativeLayout layout;

    ThirdScrimFadeOutUpdater(StackService service, RelativeLayout layout) {
        this.service = service;
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value becomes the layout's alpha. The animator must produce Float values or
        // this cast throws.
        layout.setAlpha((float)animation.getAnimatedValue());
    }
}
