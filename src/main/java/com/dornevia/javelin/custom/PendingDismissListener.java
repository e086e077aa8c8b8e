/*
 * Runs when each height-collapse animation started by SwipeDismissTouchListener.dismissView ends.
 * Once the shared pendingAnimations counter drops to zero, it reports the whole batch of dismissed
 * positions to the callback in descending order. It then restores every collapsed view and cancels
 * the list's in-progress touch before emptying the shared pendingDismisses list.
 */
package com.dornevia.javelin.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Collections;

class PendingDismissListener extends AnimatorListenerAdapter
{
    final SwipeDismissTouchListener owner;
    final int viewHeight;

    PendingDismissListener(SwipeDismissTouchListener owner, int viewHeight)
    {
        this.owner = owner;
        this.viewHeight = viewHeight;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // The counter is shared by all dismisses in flight, so only the last collapse to finish
        // does the batch work below.
        --owner.pendingAnimations;

        if (owner.pendingAnimations == 0)
        {
            // No active animations, process all pending dismisses.
            // Sort by descending position
            Collections.sort(owner.pendingDismisses);

            int[] dismissPositions = new int[owner.pendingDismisses.size()];

            // Indices match the sorted list, so the array stays descending, e.g. pending [5, 2]
            // gives {5, 2}; removing the higher position first keeps the lower one valid.
            for (int i = owner.pendingDismisses.size() - 1; i >= 0; i--)
            {
                dismissPositions[i] = owner.pendingDismisses.get(i).position;
            }

            owner.callback.onItemsDismissed(owner.listView, dismissPositions);

            // Reset downPosition to avoid MotionEvent.ACTION_UP trying to start a dismiss
            // when the current touch is a scroll.
            owner.downPosition = ListView.INVALID_POSITION;
            ViewGroup.LayoutParams lp;

            for (PendingDismiss pendingDismiss : owner.pendingDismisses)
            {
                // Reset view presentation
                pendingDismiss.view.setAlpha(1f);
                pendingDismiss.view.setTranslationX(0);
                lp = pendingDismiss.view.getLayoutParams();
                // Each view is reset to this listener's viewHeight, the original height of the
                // item whose collapse ended last, since the list goes on reusing these views.
                lp.height = viewHeight;
                pendingDismiss.view.setLayoutParams(lp);
            }

            // Send a cancel event to the list.
            long now = SystemClock.uptimeMillis();
            MotionEvent cancelEvent = MotionEvent.obtain(
                    now,
                    now,
                    MotionEvent.ACTION_CANCEL,
                    0, 0, 0
            );

            owner.listView.dispatchTouchEvent(cancelEvent);
            owner.pendingDismisses.clear();
        }
    }
}
