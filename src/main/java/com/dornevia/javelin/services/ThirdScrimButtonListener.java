/*
 * Click handler that starts one animator supplied at construction and then asks for a keyboard-tap
 * haptic on the clicked view; every click repeats both steps.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.view.HapticFeedbackConstants;
import android.view.View;

class ThirdScrimButtonListener implements View.OnClickListener {
    final StackService service;
    final ValueAnimator animator;

    ThirdScrimButtonListener(StackService service, ValueAnimator animator) {
        this.service = service;
        this.animator = animator;
    }

    @Override
    public void onClick(View v) {
        // Each click starts the animator and then requests a keyboard-tap haptic on the clicked
        // view.
        animator.start();
        v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }
}
