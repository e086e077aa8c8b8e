/*
 * Fades the dropzone scrim in frame by frame and copies the same Float into dropzoneAlpha on the
 * shared StackService, turning dropzoneEnabled on once the value passes 0.35.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;

class DropzoneFadeInUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;

    DropzoneFadeInUpdater(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        service.dropzoneScrim.setAlpha((float)animation.getAnimatedValue());
        // After each frame, dropzoneAlpha holds the value most recently applied to the scrim.
        service.dropzoneAlpha = (float)animation.getAnimatedValue();
        // Above 0.35 the dropzone becomes enabled. Nothing here clears it, so fading back down
        // leaves it enabled.
        if(((float) animation.getAnimatedValue()) > 0.35F){
            service.dropzoneEnabled = true;
        }
    }
}
