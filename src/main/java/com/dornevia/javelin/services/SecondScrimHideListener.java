/*
 * Sets the RelativeLayout given at construction to GONE when the observed animation ends, so it
 * stops taking space once faded; the start, cancel and repeat callbacks are empty.
 */
package com.dornevia.javelin.services;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

class SecondScrimHideListener implements Animator.AnimatorListener {
    final StackService service;
    /**
     * Fixed when the listener is built, so every animation end it receives hides this same layout.
     */
    final RelativeLayout layout;

    SecondScrimHideListener(StackService service, RelativeLayout layout) {
        this.service = service;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The layout stays visible during the animation and becomes GONE only at its end, which a
        // cancel also triggers.
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
