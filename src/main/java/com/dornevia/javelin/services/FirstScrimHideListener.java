/*
 * Sets the RelativeLayout passed in to GONE when the observed animation ends, so the layout stops
 * taking space after it has faded. The other callbacks are empty.
 */
package com.dornevia.javelin.services;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

class FirstScrimHideListener implements Animator.AnimatorListener {
    final StackService service;
    /**
     * Fixed at construction, so every end of any animator this listener is attached to hides this
     * same layout.
     */
    final RelativeLayout layout;

    FirstScrimHideListener(StackService service, RelativeLayout layout) {
        this.service = service;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hiding waits until the fade finishes so the layout stays visible while fading. A
        // cancelled animation also ends here.
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
