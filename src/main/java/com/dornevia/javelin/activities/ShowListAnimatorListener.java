package com.dornevia.javelin.activities;

import android.animation.Animator;
import android.view.View;
import android.widget.ListView;

/**
 * Completes the animated show started by ShowListRunnable.
 */
class ShowListAnimatorListener implements Animator.AnimatorListener {

    final ListView list;
    final ShowListRunnable outer;

    ShowListAnimatorListener(ShowListRunnable outer, ListView list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Order matters: bringToFront puts the last view on top, so the url bar stays above the list.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        list.setVisibility(View.VISIBLE);
        list.bringToFront();
        outer.activity.urlBar.bringToFront();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
