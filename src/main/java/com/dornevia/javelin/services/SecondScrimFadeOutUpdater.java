/*
 * Copies the animated Float into the alpha of the RelativeLayout passed in. How far it fades
 * depends only on the animator's range, and no state on the shared StackService changes.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class SecondScrimFadeOutUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;
    final RelativeLayout layout;

    SecondScrimFadeOutUpdater(StackService service, RelativeLayout layout) {
        this.service = service;
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame sets the layout's alpha from the animator, which must produce Float values.
        layout.setAlpha((float)animation.getAnimatedValue());
    }
}
