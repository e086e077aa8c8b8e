/*
 * Handles touches on tab title views through a GestureDetector. A double tap slides the action bar
 * down and scrolls the current tab to the top, and a long press opens the tab switcher. A single
 * tap closes a tab when it lands in the cross area at the view's right edge and otherwise switches
 * to that tab. onTouch stores the touched view in a field that the gesture callbacks read, so they
 * always act on the most recently touched view.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.utilities.FinalVariables;
import com.dornevia.javelin.utilities.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class TabTitleViewOnTouchListener implements View.OnTouchListener {

    private final BrowserActivity activity;
    View tabTextView;
    GestureDetector mGestureDetector;

    private String lastClosedTabUrl;

    public TabTitleViewOnTouchListener(BrowserActivity activity) {
        this.activity = activity;
        initListener();
    }

    private void initListener() {
        mGestureDetector = new GestureDetector(activity, new CustomGestureListener());
    }

    @Override
    public boolean onTouch(View tabTextView, MotionEvent event) {
        this.tabTextView = tabTextView;
        // The detector's result is inverted: false is returned when the detector handled the
        // event, so the view's own handling still runs, and true otherwise.
        return !mGestureDetector.onTouchEvent(event);
    }


    private class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Blocks long presses for about a second after a double tap: the timer waits 500 ms, then
         * its task sleeps another 500 ms before clearing this flag from the timer thread.
         */
        boolean isUsingDoubleTap = false;
        private Timer doubleTapTimer;

        public boolean onDoubleTap(MotionEvent e) {
            isUsingDoubleTap = true;
            // Each double tap gets its own Timer; doubleTapTimer keeps only the latest one.
            final Timer timer = new Timer();
            doubleTapTimer = timer;
            doubleTapTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    isUsingDoubleTap = false;
                    // Cancelling ends this task's own timer's thread. A new Timer is created for
                    // each double tap.
                    timer.cancel();
                }
            }, 500);

            /*
             * animate scrolling to the top on api 11 and above
             */
            activity.slideDownActionBar();
            if (activity.getCurrentTab() != null) {
                // From Honeycomb on, scrollY is animated from its current value to 0 over 400 ms;
                // older versions jump to the top at once.
                if (FinalVariables.API >= Build.VERSION_CODES.HONEYCOMB) {
                    ObjectAnimator anim = ObjectAnimator.ofInt(activity.getCurrentTab(), "scrollY", activity.getCurrentTab().getScrollY(), 0);
                    anim.setDuration(400);
                    anim.start();
                } else {
                    activity.getCurrentTab().scrollTo(0, 0);
                }
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The gesture is ignored inside the double-tap window and below Ice Cream Sandwich.
            if (!isUsingDoubleTap && FinalVariables.API >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            /*
             * check if it's on versions 14 and above
             */
                tabTextView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                activity.getTabSwitcherHelper().activateTabSwitcher();
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            /**
             * check if it's a tap after holding.
             * it means you're swiping up or down to choose between tabs.
             */
            if (FinalVariables.API >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && activity.getTabSwitcherHelper().isTabSwitcherActive()) {
                //this means it's the same thing as ending the touch interaction.
                activity.getTabSwitcherHelper().handleTouchUpEvent();
            }

            // Any exception during tap handling is only printed, and the tap is still reported as
            // consumed.
            try {
                int id = tabTextView.getId();
                boolean isCrossPressed = false;

                activity.getWebviewHolder().clearDisappearingChildren();

                int tapX = (int) event.getX();
                int tapY = (int) event.getY();

                Rect viewVisibleDrawingBoundsRect = new Rect();
                tabTextView.getDrawingRect(viewVisibleDrawingBoundsRect);

                //this is important if you are closing tab.
                activity.getCurrentTitleTabView().setPadding(Utils.dp2Px(activity, 10), 0, Utils.dp2Px(activity, 10), 0);

                // Example hit zone: with a drawing rect right edge of 300, a cross width of 40 and
                // right padding of 10, taps with x from 240 to 300 inside the vertical bounds
                // count as the cross.
                if (tapX >= viewVisibleDrawingBoundsRect.right - activity.getCrossDrawableBounds().width() - tabTextView.getPaddingRight() - tabTextView.getPaddingRight()
                        && tapX <= viewVisibleDrawingBoundsRect.right
                        && tapY >= viewVisibleDrawingBoundsRect.top && tapY <= viewVisibleDrawingBoundsRect.bottom) {
                    isCrossPressed = true;
                }

                // Closing a tab that is not the current one deletes it without raising the url bar
                // again; any tap outside the cross switches to the tab.
                if (id == activity.getCurrentId() && isCrossPressed) {
                    lastClosedTabUrl = activity.getCurrentTab().getUrl();
                    activity.deleteTab(id);
                    activity.getUrlBar().bringToFront();
                } else if (id != activity.getCurrentId() && isCrossPressed) {
                    lastClosedTabUrl = activity.getCurrentTab().getUrl();
                    activity.deleteTab(id);
                } else {
                    activity.switchTab(id);
                }

                activity.getUrlBar().bringToFront();

                // The touched view's horizontal padding is reset to 10 dp on each side after the
                // action.
                tabTextView.setPadding(Utils.dp2Px(activity, 10), 0, Utils.dp2Px(activity, 10), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
    }


}
