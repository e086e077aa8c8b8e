/*
 * Turns a horizontal overscroll gesture into tab switching for BrowserActivity, driven by start(),
 * repeated appendOverscrollDelta() calls and stop(). The running total moves a status from IDLE
 * through REVEALING and PAUSED to FULLY_REVEALED. The first change makes the switcher and scrim
 * visible but transparent. Passing the revealing limit starts a 200 ms pause thread that fades
 * them in when it ends. Later changes scroll the switcher and pick a highlighted tab. stop() then
 * switches to that tab, treats a paused gesture as a one-tab quick swipe, or switches nothing, and
 * fades both views out.
 */
package com.dornevia.javelin.widgets.tabswitcher;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.utilities.SharedPrefKeys;
import com.dornevia.javelin.utilities.Utils;

public class TabSwitcher {

    public static class TabSwitcherStatus {
        /**
         * These values are only ever compared with ==, so their sizes carry no order.
         */
        public static final int IDLE = 0, REVEALING = 10, FULLY_REVEALED = 20, PAUSED = 30;
    }

    /**
     * The scrim fades up to this opacity on full reveal, while the switcher fades up to 1.
     */
    final static float MAX_SCRIM_ALPHA = .15f;
    /**
     * Sizes in dp. initTabSwitcher converts them into the static pixel fields below.
     */
    final static int SWIPE_LIMIT_DP = 250, REVEALING_LIMIT_DP = 100, SCROLL_TAB_LIMIT_DP = 30;
    /**
     * PAUSE_TIME is how long the pause thread sleeps before the switcher fades in.
     */
    final private static long SWITCHER_REVEALING_TIME = 100, DISAPPEARING_TIME_MS = 200, PAUSE_TIME = DISAPPEARING_TIME_MS;
    /**
     * These are static, so every instance shares them and the most recently built one sets them
     * for all.
     */
    static int SWIPE_LIMIT;
    static int REVEALING_LIMIT;
    static int SCROLL_TAB_LIMIT;
    final BrowserActivity activity;
    Toast tempToast;
    AlertDialog tooltip;
    /**
     * Zero means unset. On the first scroll step of a gesture with three or more tabs, it becomes
     * REVEALING_LIMIT with the sign opposite to the swipe, and it stays that way until reset.
     */
    int firstDirectionOffset;
    View tabSwitcher;
    View scrim;

    int switchStatus;
    // cumulative offset in pixels from the moment start is called till stop is called.
    int overscrollDeltaX;
    boolean isStarted;

    /**
     * The tab position that stop() switches to when the switcher is fully revealed.
     */
    int currentPsnHighlighted;
    Thread pausingThread;    // pauser thread

    public TabSwitcher(BrowserActivity browserActivity, View tabSwitcherView, View scrimView) {
        tempToast = null;
        firstDirectionOffset = 0;
        tabSwitcher = null;
        scrim = null;
        switchStatus = TabSwitcherStatus.IDLE;
        overscrollDeltaX = 0;
        isStarted = false;
        currentPsnHighlighted = 0;
        pausingThread = null;

        tabSwitcher = tabSwitcherView;
        scrim = scrimView;
        activity = browserActivity;

        initTabSwitcher();
    }

    private void initTabSwitcher() {
        // The views start hidden. makeViewsVisible shows them only once a gesture actually moves.
        hideViews();

        // tooltip explaining swipe-and-hold tab navigation
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("You just swiped tab, but there is more!")
                .setMessage("(TIP) You can also easily navigate between many tabs by swiping and holding your finger down.\n\nTry it now! Swipe, and hold it.");
        builder.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        tooltip = builder.create();

        // The pixel values come from the activity's display metrics through Utils.dp2Px, so each
        // new instance recomputes the shared static limits.
        REVEALING_LIMIT = Utils.dp2Px(activity, REVEALING_LIMIT_DP);
        SCROLL_TAB_LIMIT = Utils.dp2Px(activity, SCROLL_TAB_LIMIT_DP);
        SWIPE_LIMIT = Utils.dp2Px(activity, SWIPE_LIMIT_DP);
    }

    private void hideViews() {
        tabSwitcher.setVisibility(View.GONE);
        scrim.setVisibility(View.GONE);
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Clears the previous gesture's totals, so it must run before the first appendOverscrollDelta
     * of a gesture. Calling it mid-gesture discards the delta collected so far.
     */
    public void start() {
        reset();
        isStarted = true;
    }

    private void reset() {
        switchStatus = TabSwitcherStatus.IDLE;
        overscrollDeltaX = 0;
        firstDirectionOffset = 0;
        // Until this gesture highlights a tab, stop() stays on the current one.
        currentPsnHighlighted = activity.getTabPosition(activity.getCurrentId());
    }

    private void revealViews() {
        tabSwitcher.setVisibility(View.VISIBLE);
        scrim.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void stop() {
        // The status becomes FULLY_REVEALED only when the fade-in ends, so a release during the
        // pause or the fade-in takes the PAUSED branch. A release in IDLE or REVEALING switches no
        // tab.
        if (switchStatus == TabSwitcherStatus.FULLY_REVEALED) {    // switch tab case
            activity.switchTabToPsn(currentPsnHighlighted);
        } else if (switchStatus == TabSwitcherStatus.PAUSED) {
            useQuickSwipe();
        }

        isStarted = false;
        // A pause still running must not reveal the switcher after this.
        if (pausingThread != null) {
            pausingThread.interrupt();
            pausingThread = null;
        }
        stopTabSwitcherEndAnimations();
    }

    /**
     * Each view is set GONE only when its own 200 ms fade ends. activity.cleanup runs after the
     * switcher's fade.
     */
    public void stopTabSwitcherEndAnimations() {
        // cover up scrim
        scrim.animate()
                .setDuration(DISAPPEARING_TIME_MS)
                .alpha(0)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrim.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });


        // cover up tabSwitcher
        tabSwitcher.animate()
                .setDuration(DISAPPEARING_TIME_MS)
                .alpha(0)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tabSwitcher.setVisibility(View.GONE);
                        activity.cleanup();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * Moves at most one tab from the total delta. With REVEALING_LIMIT 100 px and SWIPE_LIMIT 250
     * px, a delta of 200 gives |200+100| = 300 > 250, which is one tab right. A delta of -120
     * gives |-120-100| = 220, so the tab stays. A zero delta takes the left branch and never
     * passes the limit.
     */
    public void useQuickSwipe() {
        int currentTabIndex = activity.getTabPosition(activity.getCurrentId());
        int newTabPsn = currentTabIndex, totalTabs0Indexed = activity.getTotalTabs0Indexed();
        boolean hasExceededThreshold = false;

        if (overscrollDeltaX > 0) {
            if (Math.abs(overscrollDeltaX + REVEALING_LIMIT) > SWIPE_LIMIT) {
                hasExceededThreshold = true;
                ++newTabPsn;
            }
        } else {
            if (Math.abs(overscrollDeltaX - REVEALING_LIMIT) > SWIPE_LIMIT) {
                hasExceededThreshold = true;
                --newTabPsn;
            }
        }

        // Keeps the target between 0 and getTotalTabs0Indexed(). At an edge this leaves it equal
        // to the current position even though the threshold was passed.
        if (newTabPsn <= 0) {
            newTabPsn = 0;
        } else if (newTabPsn >= totalTabs0Indexed) {
            newTabPsn = totalTabs0Indexed;
        }

        // Cancels the earlier toast so messages from quick repeated swipes do not queue up.
        if (tempToast != null) {
            tempToast.cancel();
            tempToast = null;
        }

        if (newTabPsn > currentTabIndex) {
            tempToast = Utils.showToast(activity, "Swiped to the right tab", Toast.LENGTH_SHORT);
            showTooltip();
        } else if (newTabPsn < currentTabIndex) {
            tempToast = Utils.showToast(activity, "Swiped to the left tab", Toast.LENGTH_SHORT);
            showTooltip();
        } else if (overscrollDeltaX > 0 && hasExceededThreshold) {
            tempToast = Utils.showToast(activity, "No more tabs on the right", Toast.LENGTH_SHORT);
        } else if (overscrollDeltaX < 0 && hasExceededThreshold) {
            tempToast = Utils.showToast(activity, "No more tabs on the left", Toast.LENGTH_SHORT);
        }

        // The activity is asked to switch even when the position is unchanged.
        activity.switchTabToPsn(newTabPsn);
    }

    public void showTooltip() {
        // The tip shows only when the total is at least 2 and the saved flag is still false.
        // Setting the flag right after makes it appear once per stored preferences.
        if (activity.getTotalTabs0Indexed() >= 2) {
            SharedPreferences settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            if (!settings.getBoolean(SharedPrefKeys.HAS_SHOWN_SWIPE_TOOLTIP.toString(), false)) {
                tooltip.show();
                editor.putBoolean(SharedPrefKeys.HAS_SHOWN_SWIPE_TOOLTIP.toString(), true);
                editor.commit(); // has shown swipe tooltip
            }
        }
    }

    public void appendOverscrollDelta(int overscrollDeltaX) {
        // The state is updated before the field is added to, so the scroll helpers, which read the
        // field, work from the total before this delta.
        updateTabSwitcherState(this.overscrollDeltaX, this.overscrollDeltaX + overscrollDeltaX);
        this.overscrollDeltaX += overscrollDeltaX;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateTabSwitcherState(int oldOverscrollDeltaX, int newOverscrollDeltaX) {
        // An unchanged total, such as a zero delta, leaves the state and views untouched.
        if (oldOverscrollDeltaX != newOverscrollDeltaX) {
            // getting absolute values for easy offset calculations
            int absOld = Math.abs(oldOverscrollDeltaX);
            int absNew = Math.abs(newOverscrollDeltaX);

            // The first change only shows the views. A single jump past REVEALING_LIMIT is checked
            // on the next call, not this one.
            if (switchStatus == TabSwitcherStatus.IDLE) {
                makeViewsVisible();
                switchStatus = TabSwitcherStatus.REVEALING;
            } else if (switchStatus == TabSwitcherStatus.REVEALING) {
                if (absNew >= REVEALING_LIMIT) {
                    // Called once per gesture, when the total first reaches REVEALING_LIMIT in
                    // either direction.
                    activity.updateTabScreenies();
                    pausingThread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(PAUSE_TIME);
                            } catch (InterruptedException e) {
                                return; // stop() cancelled the pause
                            }
                            // The UI-thread runnable compares this identity with pausingThread.
                            // stop() nulls the field, so a pause that ends after stop() reveals
                            // nothing.
                            final Thread pauser = Thread.currentThread();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // stop() may have run after the sleep, before this
                                    if (pausingThread == pauser) {
                                        fullyReveal();
                                    }
                                }
                            });
                        }
                    });
                    pausingThread.start();
                    switchStatus = TabSwitcherStatus.PAUSED;
                }
            } else {
                // Both PAUSED and FULLY_REVEALED reach here, so the highlight follows the finger
                // even before the fade-in ends.
                if (activity.getTotalTabs0Indexed() >= 2) { // three or more tabs
                    switchBetween3TabsAndMore();
                } else if (activity.getTotalTabs0Indexed() == 1) {    // only two tabs
                    switchBetween2Tabs();
                } else { // only has one tab
                    activity.scrollTabSwitcherToTabPosition(0, 0);
                }
            }
        }
    }

    // only to be run if API >= 11
    private void makeViewsVisible() {
        // Visible but transparent, so the views take part in layout and scrolling before
        // fullyReveal fades them in.
        scrim.setAlpha(0f);
        scrim.setVisibility(View.VISIBLE);
        tabSwitcher.setAlpha(0f);
        tabSwitcher.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the UI thread after the pause. The views fade in for SWITCHER_REVEALING_TIME, and
     * the status changes only when the switcher's fade ends.
     */
    public void fullyReveal() {
        scrim.animate().alpha(MAX_SCRIM_ALPHA)
                .setDuration(SWITCHER_REVEALING_TIME)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scrim.setAlpha(MAX_SCRIM_ALPHA);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
        tabSwitcher.animate().alpha(1)
                .setDuration(SWITCHER_REVEALING_TIME)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tabSwitcher.setAlpha(1);
                        switchStatus = TabSwitcherStatus.FULLY_REVEALED;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    private void switchBetween3TabsAndMore() {
        // Set once per gesture, against the swipe's direction, so the first REVEALING_LIMIT pixels
        // of a swipe do not count toward tab steps.
        if (firstDirectionOffset == 0) {    // start of swipe
            if (overscrollDeltaX > 0) {        // right
                firstDirectionOffset = -REVEALING_LIMIT;
            } else {                        // left
                firstDirectionOffset = REVEALING_LIMIT;
            }
        }
        int relativeOffset = overscrollDeltaX + firstDirectionOffset;
        // Integer division truncates toward zero, e.g. 29/30 = 0 and -50/30 = -1.
        int tabRelativeIndex = relativeOffset / SCROLL_TAB_LIMIT;

        // make sure, if offset is still far away (apply limiting), the there is still tab displacement
        int limitedTabRelativeIndex = tabRelativeIndex;
        // A step of zero becomes ±1, so the highlight always leaves the current tab. An offset of
        // exactly 0 counts as -1.
        if (limitedTabRelativeIndex == 0) {
            if (relativeOffset > 0) {
                limitedTabRelativeIndex = 1;
            } else {
                limitedTabRelativeIndex = -1;
            }
        }

        int currentTabIndex = activity.getTabPosition(activity.getCurrentId());

        // scroll minus one for base position.
        int newRelativeIndex = currentTabIndex + limitedTabRelativeIndex - 1;
        int limitedRelativeIdx = newRelativeIndex;
        if (newRelativeIndex < 0) {
            limitedRelativeIdx = 0;
        } else if (newRelativeIndex > activity.getTotalTabs0Indexed() - 2) {
            limitedRelativeIdx = activity.getTotalTabs0Indexed() - 2;
        }

        int highlightPsn = currentTabIndex + limitedTabRelativeIndex;

        // The highlight is kept within 0 to getTotalTabs0Indexed(). In the example, 3 + 2 = 5
        // stays at 5, so the activity gets (3, 5).
        if (highlightPsn <= 0) {
            highlightPsn = 0;
        } else if (highlightPsn >= activity.getTotalTabs0Indexed()) {
            highlightPsn = activity.getTotalTabs0Indexed();
        }

        currentPsnHighlighted = highlightPsn;

        activity.scrollTabSwitcherToTabPosition(limitedRelativeIdx, highlightPsn);
    }

    private void switchBetween2Tabs() {
        // There is no direction offset here, so every SCROLL_TAB_LIMIT pixels of total delta is
        // one step.
        int relativeOffset = overscrollDeltaX;
        int tabRelativeIndex = relativeOffset / SCROLL_TAB_LIMIT;

        int currentTabIndex = activity.getTabPosition(activity.getCurrentId());

        int highlightPsn = currentTabIndex + tabRelativeIndex;

        // Only positions 0 and 1 can result. With 30 px steps, current 0 and a delta of 70 gives
        // 2, which is limited to 1, and current 1 with a delta of -40 gives 0.
        if (highlightPsn <= 0) {
            highlightPsn = 0;
        } else if (highlightPsn >= activity.getTotalTabs0Indexed()) {
            highlightPsn = 1;
        }

        currentPsnHighlighted = highlightPsn;

        activity.scrollTabSwitcherToTabPosition(0, highlightPsn);
    }
}
