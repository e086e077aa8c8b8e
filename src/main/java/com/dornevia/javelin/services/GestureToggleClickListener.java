/*
 * Handles taps on the gesture toggle in two steps using the service's shared closing flag. The
 * first tap, while closing is false, swaps the image to the gestures drawable and sets the flag,
 * and each later tap starts the supplied animator.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageView;

import com.dornevia.javelin.R;

class GestureToggleClickListener implements View.OnClickListener {
    final ValueAnimator animator;
    final StackService service;
    final ImageView imageView;

    GestureToggleClickListener(StackService service, ValueAnimator animator, ImageView imageView) {
        this.service = service;
        this.animator = animator;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // Both branches give the same key-tap haptic feedback. closing is never reset here, so
        // only the first tap swaps the image.
        if (service.closing) {
            animator.start();
            v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        } else {
            // Show the gestures image first
            imageView.setImageDrawable(service.getResources().getDrawable(R.drawable.stack_gestures));
            v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            service.closing = true;
        }
    }
}
