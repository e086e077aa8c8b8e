/*
 * On a confirmed single tap, flushes the queue and expands the stack once the tooltip preference
 * is set, and otherwise shows the tooltip.
 */
package com.dornevia.javelin.services;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dornevia.javelin.common.PreferenceKey;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final StackService service;

    TapGestureListener(StackService service) {
        this.service = service;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A missing key reads as false, so the tooltip is shown until the preference is stored.
        if(service.stackPrefs.getBoolean(PreferenceKey.HAS_SHOWN_OVERLAY_BROWSER_TOOLTIP_2.getKey(), false)) {
            service.flushQueue(true);
            service.expandStack();
        }else{
            service.showOverlayBrowserTooltip();
        }

        // Returning true marks the tap as consumed.
        return true;
    }
}
