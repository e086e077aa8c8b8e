/*
 * When a swiped list item finishes sliding out, hands that view and its adapter position back to
 * SwipeDismissTouchListener.dismissView, which starts the height collapse that completes the
 * dismissal.
 */
package com.dornevia.javelin.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DismissAnimationListener extends AnimatorListenerAdapter
{
    final SwipeDismissTouchListener owner;
    final View view;
    final int position;

    DismissAnimationListener(SwipeDismissTouchListener owner, View view, int position)
    {
        this.owner = owner;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        owner.dismissView(view, position);
    }
}
