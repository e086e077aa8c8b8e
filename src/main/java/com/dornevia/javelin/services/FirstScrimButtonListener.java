/*
 * Click handler that starts two animators supplied when it is created and then asks for a
 * keyboard-tap haptic on the clicked view. It keeps no state beyond the references it is given, so
 * every click behaves the same way.
 */
package com.dornevia.javelin.services;

import android.animation.ValueAnimator;
import android.view.HapticFeedbackConstants;
import android.view.View;

class FirstScrimButtonListener implements View.OnClickListener {
    final StackService service;
    /**
     * Both animators are built and configured elsewhere; this listener only starts them, in the
     * order first and then second.
     */
    final ValueAnimator firstAnimator;
    final ValueAnimator secondAnimator;

    FirstScrimButtonListener(StackService service, ValueAnimator firstAnimator, ValueAnimator secondAnimator) {
        this.service = service;
        this.firstAnimator = firstAnimator;
        this.secondAnimator = secondAnimator;
    }

    @Override
    public void onClick(View v) {
        // Both animators start on the same click so they run side by side. Haptic feedback follows
        // regardless of animation state.
        firstAnimator.start();
        secondAnimator.start();
        v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }
}
