/*
 * When the show animation ends, every OverlayBrowserView in the supplied list is set to full
 * opacity and 1.0 is stored in the service's currentScale; the start, cancel and repeat callbacks
 * are empty.
 */
package com.dornevia.javelin.services;

import android.animation.Animator;

import com.dornevia.javelin.widgets.OverlayBrowserView;

import java.util.List;

class StackShownListener implements Animator.AnimatorListener {
    final StackService service;
    /**
     * Only the stored reference is kept, and the list is iterated when the animation ends, so its
     * contents at that moment decide which views are reset.
     */
    final List<OverlayBrowserView> views;

    StackShownListener(StackService service, List<OverlayBrowserView> views) {
        this.service = service;
        this.views = views;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The shown tabs end fully opaque, and the next fade out starts from there.
        for (OverlayBrowserView view : views) {
            view.setAlpha(1.0f);
        }
        service.currentScale = 1.0f;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
