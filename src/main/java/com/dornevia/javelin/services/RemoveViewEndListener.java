/*
 * Finishes removing a stack layout once its animation ends; only the end callback acts, and the
 * start, cancel and repeat callbacks do nothing.
 */
package com.dornevia.javelin.services;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

class RemoveViewEndListener implements Animator.AnimatorListener {
    final RelativeLayout fadingLayout;
    final RelativeLayout removedLayout;
    final StackService service;

    RemoveViewEndListener(StackService service, RelativeLayout faded, RelativeLayout removed) {
        this.service = service;
        this.fadingLayout = faded;
        this.removedLayout = removed;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * removeView is called on removedLayout without any check, so it has to be attached to
     * service.windowManager at this point. The stack is expanded only after flushQueue(true) has
     * saved the state.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // Hide the faded layout
        fadingLayout.setVisibility(View.GONE);
        // Remove the view
        service.windowManager.removeView(removedLayout);
        // Save the app state
        service.flushQueue(true);
        // And we can expand the stack now
        service.expandStack();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
