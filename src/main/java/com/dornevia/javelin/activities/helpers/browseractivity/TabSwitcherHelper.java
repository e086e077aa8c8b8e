/*
 * Runs a tab switcher overlay over a scrim. activateTabSwitcher asks the activity to
 * updateTabScreenies, fades both views in over 200 ms and scrolls to the current tab.
 * handleTouchUpEvent fades both out, switches to the tab picked in the switcher and, once the
 * switcher has faded, calls the activity's cleanup. The isTabSwitcherActive flag is the state
 * these paths share and gates both, so a touch-up has effect only after a successful activate.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.dornevia.javelin.activities.BrowserActivity;

/**
 * Fades in the tab switcher and a scrim on long press. On touch-up it fades them out and switches
 * to the chosen tab.
 */
public class TabSwitcherHelper {
    //the following are in DP
    private static final int SCROLL_TAB_LIMIT_DP = 30;
    private static final int SWIPE_LIMIT_DP = 250; //currently unused

    /**
     * Fade-in length in milliseconds, shared by the scrim and the switcher so both finish
     * together.
     */
    private static final long SWITCHER_REVEALING_TIME = 200;
    /**
     * Fade-out length in milliseconds; the activity's cleanup call waits for the switcher's fade
     * to end.
     */
    private static final long DISAPPEARING_TIME_MS = 200;
    private static final float MAX_SCRIM_ALPHA = 0.15f;
    private final BrowserActivity activity;
    private final View tabSwitcher;
    private final View scrim;

    /**
     * whether the tab switcher is currently active or not
     */
    boolean isTabSwitcherActive = false;
    int scrollOffset = 0;

    public TabSwitcherHelper(
            BrowserActivity browserActivity,
            View tabSwitcher,
            View scrim) {
        this.activity = browserActivity;
        this.tabSwitcher = tabSwitcher;
        this.scrim = scrim;
    }

    public boolean isTabSwitcherActive() {
        return isTabSwitcherActive;
    }

    /**
     * Changes the flag without animating anything. Setting it false while the overlay shows leaves
     * the views visible, and handleTouchUpEvent then skips them.
     */
    public void setTabSwitcherActive(boolean isTabSwitcherActive) {
        this.isTabSwitcherActive = isTabSwitcherActive;
    }

    public void activateTabSwitcher() {
        // Opens only when not already open and only when updateTabScreenies returns true. A false
        // return leaves the flag unset and nothing shown.
        if (!isTabSwitcherActive && activity.updateTabScreenies()) {
            isTabSwitcherActive = true;
            showScrim();
            showTabSwitcher();
            // The current tab's position is looked up from its id and passed as both scroll
            // arguments.
            int tabPosition = activity.getTabPosition(activity.getCurrentId());
            Log.d("jerky", "asd: " + tabPosition);
            // Scrolls the switcher so it opens on the tab that is current.
            activity.scrollTabSwitcherToTabPosition(tabPosition,tabPosition);
        }
    }

    /**
     * TargetApi only quiets lint about the newer view APIs; it does no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void showScrim() {
        // The scrim is made visible at zero alpha so it fades in rather than flashing. It stops at
        // 0.15 alpha, so the page stays visible underneath.
        scrim.setAlpha(0.0f);
        scrim.setVisibility(View.VISIBLE);
        scrim.animate().alpha(MAX_SCRIM_ALPHA).setDuration(SWITCHER_REVEALING_TIME).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                //nothing needed
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Whenever this end callback runs, the scrim is left at exactly MAX_SCRIM_ALPHA
                // rather than at the last interpolated value.
                scrim.setAlpha(MAX_SCRIM_ALPHA);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void showTabSwitcher() {
        // Starting at zero alpha lets the switcher fade in alongside the scrim instead of popping
        // up.
        tabSwitcher.setAlpha(0.0f);
        tabSwitcher.setVisibility(View.VISIBLE);
        // The scrim and the switcher fade in together.
        tabSwitcher.animate().alpha(1.0f).setDuration(SWITCHER_REVEALING_TIME).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                tabSwitcher.setAlpha(1.0f);
                // Order matters: the scrim is raised first so the switcher ends up above it.
                scrim.bringToFront();
                tabSwitcher.bringToFront();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void handleTouchUpEvent() {
        if (isTabSwitcherActive) {
            hideScrim();
            hideTabSwitcher();
            // The flag is cleared right away, before the fades end, so a second touch-up during
            // the fade does nothing. The tab switch also happens immediately.
            isTabSwitcherActive = false;
            // The selected position is read at touch-up, while the fade-out is just starting, not
            // after it.
            activity.switchTabToPsn(activity.getCurrentSelectTabPsnInTabSwitcher());
        }
    }

    public void handleScrollEvent() {
        if (!isTabSwitcherActive) {
            //nothing
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void hideScrim() {

        // No start alpha is set, so the fade runs from wherever the scrim is; a touch-up within
        // the 200 ms fade-in starts from that partial value.
        scrim.animate().setDuration(DISAPPEARING_TIME_MS).alpha(0.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE is set only after the fade, so the scrim stays drawn while it fades out.
                scrim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void hideTabSwitcher() {

        // Like the scrim, the switcher fades out from its current alpha; its end callback leads on
        // to the activity's cleanup.
        tabSwitcher.animate().setDuration(DISAPPEARING_TIME_MS).alpha(0.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                tabSwitcher.setVisibility(View.GONE);

                // cleanup runs only once the switcher has fully faded out.
                activity.cleanup();

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

}
