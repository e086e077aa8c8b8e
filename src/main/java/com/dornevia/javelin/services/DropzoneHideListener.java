/*
 * Removes dropzoneView on the shared StackService from layout when the observed animation
 * finishes, which lets a fade play out first. The start, cancel and repeat callbacks do nothing,
 * so only the end has an effect.
 */
package com.dornevia.javelin.services;

import android.animation.Animator;
import android.view.View;

class DropzoneHideListener implements Animator.AnimatorListener {
    final StackService service;

    DropzoneHideListener(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * GONE removes the dropzone from layout once the fade ends. A cancel also leads here.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        service.dropzoneView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
