package com.dornevia.javelin.custom;

/**
 * A listener when a dragged item is sorted to a new position
 */
public interface SortListener {
    /**
     * Called when the dragged item is dropped at a new position
     *
     * @param fromPosition Position where the dragged item started
     * @param toPosition Position where the dragged item was dropped
     */
    void onItemSorted(int fromPosition, int toPosition);
}
