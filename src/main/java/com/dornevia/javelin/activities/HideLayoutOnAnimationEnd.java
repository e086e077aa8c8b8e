/*
 * Animation listener that, when the animation ends, hides the given layout and shows the URL bar
 * again; the other animation events do nothing.
 */
package com.dornevia.javelin.activities;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

class HideLayoutOnAnimationEnd implements Animator.AnimatorListener {
    final BrowserActivity activity;

    final RelativeLayout layout;

    HideLayoutOnAnimationEnd(BrowserActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setVisibility(View.GONE);
        activity.urlBar.setVisibility(View.VISIBLE);
        // Alpha is reset only after the layout is GONE, so a fade is undone without a visible
        // flash and the layout shows fully opaque next time.
        layout.setAlpha(1);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
