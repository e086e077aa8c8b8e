/*
 * Finishes a browser view's exit by removing it from the service's overlay container and
 * destroying its WebView, then closing all tabs once no overlay browsers remain.
 */
package com.dornevia.javelin.services;

import android.animation.Animator;

import com.dornevia.javelin.widgets.OverlayBrowserView;

// remove after animation end
class OverlayRemoveAnimatorListener implements Animator.AnimatorListener {
    final StackService service;
    final OverlayBrowserView view;

    OverlayRemoveAnimatorListener(StackService service, OverlayBrowserView view) {
        this.service = service;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        service.overlayContainer.removeView(view);
        view.destroyWebView();
        // All tabs are closed only when the service's overlayBrowsers list is empty at animation
        // end; otherwise the other browsers stay.
        if (service.overlayBrowsers.size() == 0) {
            service.closeAllTabs();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
