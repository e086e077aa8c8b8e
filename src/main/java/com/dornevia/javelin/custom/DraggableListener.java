package com.dornevia.javelin.custom;

/**
 * A listener when user drags the items
 */
public interface DraggableListener {
    /**
     * Notify when an item is being dragged
     *
     * @param position Current position of the dragged item
     */
    void onDragStart(int position);

    /**
     * Notify when the item is stopped dragging
     *
     * @param position Position of dragged item that stops dragging
     */
    void onDragStop(int position);
}
