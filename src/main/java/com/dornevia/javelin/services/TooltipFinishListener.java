/*
 * Calls finishTooltip on the shared StackService when the observed animation ends, so the tooltip
 * teardown waits for the animation; the start, cancel and repeat callbacks are empty.
 */
package com.dornevia.javelin.services;

import android.animation.Animator;

class TooltipFinishListener implements Animator.AnimatorListener {
    final StackService service;

    TooltipFinishListener(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The tooltip finishes only when the animation ends. Because a cancel is followed by an
        // end, cancelling finishes it too.
        service.finishTooltip();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
