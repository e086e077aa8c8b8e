/*
 * Animation listener that, once an animation ends, hides the given layout, shows the URL bar again
 * and opens the URL in a new tab that becomes the current one. Start, cancel and repeat events do
 * nothing.
 */
package com.dornevia.javelin.activities;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

class HideLayoutAndLoadUrlListener implements Animator.AnimatorListener {
    final BrowserActivity activity;

    final RelativeLayout layout;
    final String url;

    HideLayoutAndLoadUrlListener(BrowserActivity activity, RelativeLayout layout, String url) {
        this.activity = activity;
        this.layout = layout;
        this.url = url;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setVisibility(View.GONE);
        activity.urlBar.setVisibility(View.VISIBLE);
        layout.setAlpha(1);

        // A cancelled Android animation still calls onAnimationEnd after onAnimationCancel, so the
        // tab opens in that case too.
        activity.currentTabId = activity.openNewTab(url, true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
