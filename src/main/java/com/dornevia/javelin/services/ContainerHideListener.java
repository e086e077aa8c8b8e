/*
 * Hides overlayContainer on the shared StackService once the observed animation ends; GONE also
 * removes it from layout, so it stops taking space. The start, cancel and repeat callbacks are
 * empty.
 */
package com.dornevia.javelin.services;

import android.animation.Animator;
import android.view.View;

class ContainerHideListener implements Animator.AnimatorListener {
    final StackService service;

    ContainerHideListener(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The container goes GONE only after the animation ends, so the whole animation stays
        // visible; a cancel also reaches this line.
        service.overlayContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
