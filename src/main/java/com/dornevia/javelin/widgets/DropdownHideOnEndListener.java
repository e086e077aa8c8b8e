/*
 * Animator listener paired with the dropdown's hide animation. When the animation finishes,
 * incompatDropdown is set GONE so it stops taking layout space and touches after sliding out.
 * Android's Animator also calls onAnimationEnd after onAnimationCancel, so a cancelled hide still
 * ends with the dropdown GONE.
 */
package com.dornevia.javelin.widgets;

import android.animation.Animator;
import android.view.View;

////////////////////////////////////////////////////////////////////////////////////////////////////
class DropdownHideOnEndListener implements Animator.AnimatorListener
{
    /**
     * Overlay whose dropdown is removed from layout after its animation.
     */
    final OverlayBrowserView browser;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    DropdownHideOnEndListener(OverlayBrowserView browser) {
        this.browser = browser;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * Runs only when the animation ends normally.
     */
    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Hide after animation is done
        browser.incompatDropdown.setVisibility(View.GONE);
    }

    /**
     * Nothing happens on cancel, so the dropdown remains visible.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    /**
     * On a repeating animator the dropdown is not hidden at each repeat, only at the final end.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
