package com.dornevia.javelin.services;

import android.view.MotionEvent;
import android.view.View;

import com.dornevia.javelin.widgets.OverlayBrowserView;

/**
 * Only the front browser, index 0 of overlayBrowsers, reacts. Touches on any other view return
 * false, so they are not consumed.
 */
class OverlayTouchListener implements View.OnTouchListener {
    final StackService service;
    final OverlayBrowserView view;

    OverlayTouchListener(StackService service, OverlayBrowserView view) {
        this.service = service;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        // Only the first browser view responds
        if (service.overlayBrowsers.get(0) == view) {
            // Respond to user touch
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The X fields take raw Y and the Y fields take raw X. ACTION_MOVE fills them
                    // the same way, so start and current values stay comparable.
                    service.touchStartX = (int) event.getRawY();
                    service.touchCurrentX = (int) event.getRawY();
                    service.touchStartY = (int) event.getRawX();
                    service.touchCurrentY = (int) event.getRawX();
                    // Reset on every touch-down because SnapBackUpdater adds currentScale to its
                    // computed alpha.
                    service.currentScale = 1f;
                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // Every release puts the tab back in its place, even after a plain tap.
                    service.snapTabBack(view);
                    result = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Update the touch info
                    service.touchCurrentX = (int) event.getRawY();
                    service.touchCurrentY = (int) event.getRawX();
                    service.handleTabDrag(view);
                    result = true;
                    break;
                default:
                    break;
            }
        }
        return result;
    }
}
