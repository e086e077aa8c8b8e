/*
 * Gesture listener that forwards only long presses from an OverlayWebView to its overlay browser's
 * handleLongPress, leaving all other gestures at their defaults.
 */
package com.dornevia.javelin.custom;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LongPressListener extends GestureDetector.SimpleOnGestureListener
{
    final OverlayWebView owner;

    LongPressListener(OverlayWebView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        owner.overlayBrowser.handleLongPress(e);
    }
}
