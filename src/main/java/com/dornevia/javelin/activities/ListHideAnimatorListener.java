/*
 * Hides a list once an animation attached to it finishes, by setting it to GONE, which also
 * removes it from layout.
 */
package com.dornevia.javelin.activities;

import android.animation.Animator;
import android.view.View;
import android.widget.ListView;

/**
 * Sets the list to gone once its animation ends
 */
class ListHideAnimatorListener implements Animator.AnimatorListener {

    final BrowserActivity activity;
    final ListView list;

    ListHideAnimatorListener(BrowserActivity activity, ListView list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only a normal end hides the list; a cancelled animation leaves its visibility unchanged.
        list.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
