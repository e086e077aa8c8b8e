/*
 * Completes the removal of the browse ball when its exit animation ends. It hides circleHolder and
 * browseBallView, restores chatheadParams to the saved chathead position from settingsPrefs, and
 * then calls refreshBrowseBall and removeBrowseBall on the shared StackService. The other
 * callbacks are empty.
 */
package com.dornevia.javelin.services;

import android.animation.Animator;
import android.view.View;

import com.dornevia.javelin.common.PreferenceKey;

class BallRemoveListener implements Animator.AnimatorListener {
    final StackService service;

    BallRemoveListener(StackService service) {
        this.service = service;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Both views are hidden only once the animation ends.
        service.circleHolder.setVisibility(View.GONE);
        service.browseBallView.setVisibility(View.GONE);
        // But put it back in the preferred position
        service.chatheadParams.x = service.settingsPrefs.getInt(PreferenceKey.CHATHEAD_X.getKey(), 200);
        // If no position has been saved, the defaults of 200 for x and 120 for y apply.
        service.chatheadParams.y = service.settingsPrefs.getInt(PreferenceKey.CHATHEAD_Y.getKey(), 120);
        // The coordinates are written before refreshBrowseBall and removeBrowseBall run, so both
        // calls see the restored position.
        service.refreshBrowseBall();
        service.removeBrowseBall();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
