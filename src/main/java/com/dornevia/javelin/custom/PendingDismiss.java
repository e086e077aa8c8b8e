/*
 * A list position and its view awaiting removal, ordered so that higher positions sort first.
 */
package com.dornevia.javelin.custom;

import android.view.View;

class PendingDismiss implements Comparable<PendingDismiss>
{
    final SwipeDismissTouchListener owner;
    public int position;
    public View view;

    @Override
    public int compareTo(PendingDismiss other)
    {
        // Sort by descending position
        return compareByPosition(other);
    }

    public PendingDismiss(SwipeDismissTouchListener owner, int position, View view)
    {
        this.owner = owner;
        this.position = position;
        this.view = view;
    }

    public int compareByPosition(PendingDismiss otherDismiss)
    {
        // Subtraction yields descending order: this at 2 against other at 5 gives 3, placing 5
        // before 2.
        return otherDismiss.position - this.position;
    }
}
