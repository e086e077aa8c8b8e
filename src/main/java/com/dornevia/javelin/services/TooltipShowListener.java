/*
 * Makes a tooltip layout visible at the moment its animation begins, after setting it fully
 * transparent so the animation can raise alpha from zero. The end, cancel and repeat callbacks do
 * nothing.
 */
package com.dornevia.javelin.services;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

class TooltipShowListener implements Animator.AnimatorListener {
    final StackService service;
    final RelativeLayout layout;

    TooltipShowListener(StackService service, RelativeLayout layout) {
        this.service = service;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The layout fades in from transparent, so it is shown only once the fade starts.
        layout.setAlpha(0.0f);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * The layout keeps whatever alpha the animation last set; nothing here resets it or hides it
     * again.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
