/*
 * Writes each animated Float to the alpha of the RelativeLayout given at construction. The
 * animator's range alone decides how far the layout fades, and no StackService state is changed.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class FirstScrimFadeOutUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;
    final RelativeLayout layout;

    FirstScrimFadeOutUpdater(StackService service, RelativeLayout layout) {
        this.service = service;
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Applies the animated value as this layout's alpha. It needs an animator producing Float
        // values.
        layout.setAlpha((float)animation.getAnimatedValue());
    }
}
