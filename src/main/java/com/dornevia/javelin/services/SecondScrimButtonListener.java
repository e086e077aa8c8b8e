package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * Click handler that starts the two animators given at construction and then asks for a
 * keyboard-tap haptic on the clicked view. It holds no state beyond those references, so every
 * click repeats the same steps.
 */
class SecondScrimButtonListener implements View.OnClickListener {
    final StackService service;
    final ValueAnimator firstAnimator;
    /**
     * Built and configured elsewhere; this listener only starts it, right after firstAnimator.
     */
    final ValueAnimator secondAnimator;

    SecondScrimButtonListener(StackService service, ValueAnimator firstAnimator, ValueAnimator secondAnimator) {
        this.service = service;
        this.firstAnimator = firstAnimator;
        this.secondAnimator = secondAnimator;
    }

    @Override
    public void onClick(View v) {
        // One click starts both animators together. A keyboard-tap haptic is then requested on the
        // clicked view.
        firstAnimator.start();
        secondAnimator.start();
        v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }
}
