/*
 * Drives the fade-out of the dropzone scrim as a ValueAnimator listener: each frame sets the alpha
 * of the shared StackService's dropzoneScrim to the animator's Float value.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;

class DropzoneFadeOutUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StackService service;

    DropzoneFadeOutUpdater(StackService service) {
        this.service = service;
    }

    /**
     * Only the scrim's alpha changes; dropzoneAlpha and dropzoneEnabled are left as they are.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        service.dropzoneScrim.setAlpha((float) animation.getAnimatedValue());
    }
}
