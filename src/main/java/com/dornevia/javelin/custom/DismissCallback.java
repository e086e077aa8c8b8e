package com.dornevia.javelin.custom;

import android.widget.ListView;

/**
 * The callback interface used by {@link SwipeDismissTouchListener} to inform its client
 * about a successful dismissal of one or more list item positions.
 */
public interface DismissCallback
{

    /**
     * Called to determine whether the given position can be dismissed.
     */
    boolean canDismiss(int position);

    /**
     * Called when the user has indicated they she would like to dismiss one or more list
     * item positions.
     *
     * @param listView               The originating {@link ListView}.
     * @param reverseSortedPositions An array of positions to dismiss, sorted in descending
     *                               order for convenience.
     */
    void onItemsDismissed(ListView listView, int[] reverseSortedPositions);
}
