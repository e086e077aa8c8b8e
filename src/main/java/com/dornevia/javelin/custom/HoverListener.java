package com.dornevia.javelin.custom;

/**
 * A listener when one item hovers over another
 */
public interface HoverListener {
    /**
     * Notify when one item hovers over another
     *
     * @param position Position of item being hovered over
     */
    void onHoverEnter(int position);

    /**
     * Notify when one item leaves another
     *
     * @param position Position of the hovered item left by
     */
    void onHoverExit(int position);

    /**
     * Notify when one item drops another
     *
     * @param fromPosition Position where dragged item previously stood
     * @param toPosition Position of the hovered item which triggers the drop
     */
    void onHoverDrop(int fromPosition, int toPosition);
}
