/*
 * A WebView that configures itself from the "settings" shared preferences and turns touch gestures
 * into browser UI actions. The constructor runs initVars, initBrowser, then initSettings, and that
 * order is required because initSettings uses the settings object and deviceHasGps that initVars
 * sets. onTouchEvent sends single-pointer events to a GestureDetector, whose listener handles long
 * press and vertical flings that move the nav bar. Multi-pointer events go to
 * MultiTouchFlingDetector, which maps two-finger swipes to switching, closing or opening tabs or
 * to the tab switcher. onScrollChanged and onOverScrolled slide the action bar; they share
 * hasExpendedActionBarSlideMovement, which is reset on touch-down, and timedScrollY and
 * scrollingHandler, which the fling handler sets.
 */
package com.dornevia.javelin.custom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.utilities.SharedPrefKeys;
import com.dornevia.javelin.utilities.Utils;

import java.util.List;

import static com.dornevia.javelin.utilities.FinalVariables.API;

public final class CustomWebView extends WebView {
    /**
     * Decided once in initVars; when false, initSettings turns geolocation off whatever the
     * "location" preference says.
     */
    boolean deviceHasGps;
    /**
     * Non-null only while the 300 ms window started by a vertical fling is open; the posted
     * runnable or cancelScrollHandler sets it back to null.
     */
    Handler scrollingHandler = null;
    /**
     * Set by any event with more than one pointer and cleared on ACTION_UP; while set, the
     * single-pointer long-press and fling handling is skipped.
     */
    private boolean isUsingMultiTouch = false;
    /**
     * True between ACTION_DOWN and ACTION_UP, so onScrollChanged hides the action bar only while
     * the user is dragging, not during momentum scrolling after the finger lifts.
     */
    private boolean isFingerDown = false;
    /**
     * Reset on each ACTION_DOWN; once a slide has fired, scroll callbacks do nothing more until
     * the next touch, giving at most one action-bar slide per gesture from those callbacks.
     */
    private boolean hasExpendedActionBarSlideMovement;
    /**
     * Taken from the activity in initVars so loadDefaultUserAgent can restore it when desktop mode
     * is turned off.
     */
    String defaultUserAgent;
    MultiTouchFlingDetector multiTouchFlingDetector;
    GestureDetector gestureDetector;
    public BrowserActivity activity;
    Toast toast;
    /**
     * Scroll Y recorded when a vertical fling opens the timed window, or -1 when no window is
     * open; onScrollChanged measures the upward distance from this point.
     */
    private int timedScrollY = -1;
    /**
     * When true, onTouchEvent consumes every event before WebView sees it, so the page neither
     * scrolls nor receives taps.
     */
    boolean scrollDisabled = false;

    WebSettings settings;
    /**
     * Scroll Y at the last ACTION_DOWN; the fling handler compares it with the current scroll to
     * tell that the page has not moved during the gesture.
     */
    private int trackingOnDownScrollY;

    public CustomWebView(BrowserActivity activityContext) {
        super(activityContext);
        // initVars must run first: it assigns settings and deviceHasGps, which initSettings reads.
        initVars(activityContext);
        initBrowser();
        initSettings();
    }

    public boolean isScrollDisabled() {
        return scrollDisabled;
    }

    public void setScrollDisabled(boolean scrollDisabled) {
        this.scrollDisabled = scrollDisabled;
    }

    private void initVars(BrowserActivity activity) {
        this.activity = activity;
        defaultUserAgent = activity.getUserAgent();
        gestureDetector = new GestureDetector(activity, new SinglePointerCustomGestureListener());
        multiTouchFlingDetector = new MultiTouchFlingDetector();
        settings = getSettings();
        // The GPS check runs here, so initSettings can use its result.
        deviceHasGps = getGpsAvailability();
    }

    private boolean getGpsAvailability() {
        boolean deviceHasGps;
        try {
            // Any failure, including a null service causing a NullPointerException, is caught
            // below and reported as no GPS.
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getAllProviders();
            deviceHasGps = providers.contains(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            deviceHasGps = false;
        }
        return deviceHasGps;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initBrowser() {
        setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        setFocusableInTouchMode(true);
        setFocusable(true);
        setAnimationCacheEnabled(false);
        setDrawingCacheEnabled(true);
        // White view background; the root view's background is cleared next, using setBackground
        // from Jelly Bean and the deprecated setter on older versions.
        setBackgroundColor(activity.getResources().getColor(android.R.color.white));
        if (API >= Build.VERSION_CODES.JELLY_BEAN)
            getRootView().setBackground(null);
        else
            //noinspection deprecation
            getRootView().setBackgroundDrawable(null);
        setWillNotCacheDrawing(false);
        setAlwaysDrawnWithCacheEnabled(true);
        setScrollbarFadingEnabled(true);
        setSaveEnabled(true);
        // 100 sets the initial page scale to 100 percent.
        setInitialScale(100);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void initSettings() {
        // Every preference below is read from the private "settings" file with a default, so a
        // missing key still yields a defined setting.
        SharedPreferences sharedPrefs = this.activity.getSharedPreferences("settings", Context.MODE_PRIVATE);

        if (API < Build.VERSION_CODES.HONEYCOMB) settings.setLightTouchEnabled(true);

        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // App cache and databases are kept in subfolders of the app's private files directory.
        settings.setAppCachePath(this.activity.getFilesDir().getAbsolutePath() + "/cache");
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(this.activity.getFilesDir().getAbsolutePath() + "/databases");

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        if (API >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
            settings.setAllowContentAccess(true);
        }
        // JavaScript, and its ability to open windows, stays on unless "java" is stored as false.
        if (sharedPrefs.getBoolean("java", true)) {
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
        }
        try {
            // "textsize" is normally stored as a string: 1→200, 2→150, 3→100, 4→75, 5→50 percent;
            // any other number leaves text zoom unchanged. A non-numeric string throws
            // NumberFormatException, caught by the last catch, which also leaves zoom as is.
            switch (new Integer(sharedPrefs.getString("textsize", "3")).intValue()) {
                case 1:
                    settings.setTextZoom(200);
                    break;
                case 2:
                    settings.setTextZoom(150);
                    break;
                case 3:
                    settings.setTextZoom(100);
                    break;
                case 4:
                    settings.setTextZoom(75);
                    break;
                case 5:
                    settings.setTextZoom(50);
                    break;
            }
        } catch (ClassCastException e) {
            try {
                // Reached when "textsize" was stored as an int, so getString threw
                // ClassCastException; the same 1–5 mapping is applied to the int value, default 3
                // giving 100 percent.
                switch (sharedPrefs.getInt("textsize", 3)) {
                    case 1:
                        settings.setTextZoom(200);
                        break;
                    case 2:
                        settings.setTextZoom(150);
                        break;
                    case 3:
                        settings.setTextZoom(100);
                        break;
                    case 4:
                        settings.setTextZoom(75);
                        break;
                    case 5:
                        settings.setTextZoom(50);
                        break;
                }
            } catch (NoSuchMethodError error) {
                // do nothing
            }
        } catch (NoSuchMethodError error) {
            // do nothing
        } catch (Exception e) {
            // do nothing
        }
        // Multiple-window support follows "newwindow", default on.
        settings.setSupportMultipleWindows(sharedPrefs.getBoolean("newwindow", true));
        try {
            // The flash preference as an int: 1 means on demand, 2 means on, and any other value,
            // including the default 0, leaves plugin state untouched.
            switch (sharedPrefs.getInt(SharedPrefKeys.IS_FLASH_ENABLED.lowerString(), 0)) {
                case 1:
                    //noinspection deprecation
                    settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                    break;
                case 2:
                    //noinspection deprecation
                    settings.setPluginState(WebSettings.PluginState.ON);
                    break;
            }
        } catch (ClassCastException e) {
            // If the preference was stored as a boolean, getInt throws ClassCastException and the
            // boolean picks ON or OFF instead.
            boolean flash = sharedPrefs.getBoolean(SharedPrefKeys.IS_FLASH_ENABLED.lowerString(), false);
            if (flash) {
                //noinspection deprecation
                settings.setPluginState(WebSettings.PluginState.ON);
            } else {
                //noinspection deprecation
                settings.setPluginState(WebSettings.PluginState.OFF);
            }
        }
        // Saving passwords is only set below Jelly Bean MR2, while form data saving is enabled on
        // every version when "passwords" is true.
        if (sharedPrefs.getBoolean("passwords", false)) {
            if (API < Build.VERSION_CODES.JELLY_BEAN_MR2)
                //noinspection deprecation
                settings.setSavePassword(true);
            settings.setSaveFormData(true);
        }
        if (API < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                //noinspection deprecation
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            } catch (SecurityException ignored) {

            }
        }
        // The geolocation database lives directly in the app's files directory.
        if (deviceHasGps) {
            settings.setGeolocationEnabled(sharedPrefs.getBoolean("location", false));
            settings.setGeolocationDatabasePath(this.activity.getFilesDir().getAbsolutePath());
        } else {
            settings.setGeolocationEnabled(false);
        }

        settings.setUseWideViewPort(sharedPrefs.getBoolean("wideviewport", true));
        settings.setLoadWithOverviewMode(sharedPrefs.getBoolean("overviewmode", true));
        // Up to Jelly Bean MR2 "textreflow" chooses narrow columns or normal layout; on newer
        // versions the preference is ignored and text autosizing is tried, with normal layout if
        // that throws.
        if (API <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (sharedPrefs.getBoolean("textreflow", false)) {
                //noinspection deprecation
                settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
            } else {
                //noinspection deprecation
                settings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
            }
        } else {
            try {
                settings.setLayoutAlgorithm(LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                //noinspection deprecation
                settings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
            }
        }
        settings.setBlockNetworkImage(sharedPrefs.getBoolean("blockimages", false));
        settings.setLoadsImagesAutomatically(true);

        // Runs last so the user agent reflects the same preferences object.
        loadDefaultUserAgent(sharedPrefs);
    }

    /**
     * Sets the desktop Chrome agent string when the desktop-user-agent preference is true,
     * otherwise restores the agent captured in initVars; it can be called again with fresh
     * preferences.
     */
    public void loadDefaultUserAgent(SharedPreferences prefs) {
        if (prefs.getBoolean(SharedPrefKeys.USE_DESKTOP_USER_AGENT.lowerString(), false)) {
            /* UA string for desktop Chrome */
            this.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.2; WOW64) " +
                    "AppleWebKit/537.17 (KHTML, like Gecko) Chrome/20 Safari/537.17");
        } else {
            this.getSettings().setUserAgentString(defaultUserAgent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScrollDisabled())
            return true;
        if (API < Build.VERSION_CODES.HONEYCOMB && !hasFocus())
            requestFocus(View.FOCUS_DOWN);

        // Only one detector sees each event: a single pointer goes to gestureDetector, more than
        // one to the multi-touch detector, which also marks the gesture as multi-touch.
        if (ev.getPointerCount() <= 1)
            gestureDetector.onTouchEvent(ev);
        else {
            multiTouchFlingDetector.onTouchEvent(ev);
            isUsingMultiTouch = true;
        }

        // getAction includes the pointer index for secondary pointers, so only the first finger
        // going down or the last going up match these branches.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            isUsingMultiTouch = false;
            isFingerDown = false;
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isFingerDown = true;
            // Records where the gesture started and re-arms the one-slide-per-gesture flag.
            trackingOnDownScrollY = this.getScrollY();
            hasExpendedActionBarSlideMovement = false;
        }

        // Once loading has made progress, a touch dismisses the slow-loading prompt if it is
        // shown.
        if (getProgress() > 0) {
            if (activity.isSlowLoadingPromptShowing())
                activity.hideSlowLoadingPrompt();
        }

        // The event is always passed on to WebView so normal scrolling and clicks still happen.
        return super.onTouchEvent(ev);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (API >= Build.VERSION_CODES.HONEYCOMB) {
            // The view is enabled, and from Honeycomb activated, only while its window is visible.
            this.setActivated(visibility == View.VISIBLE);
        }
        this.setEnabled(visibility == View.VISIBLE);
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Pulling down past the top (scrollY 0 and clamped) shows the action bar once per gesture.
        if (scrollY == 0 && clampedY && !hasExpendedActionBarSlideMovement) {
            activity.slideDownActionBar();
            hasExpendedActionBarSlideMovement = true;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!hasExpendedActionBarSlideMovement) {
            int actionBarHeight = activity.getActionbarHeightInPx();
            if (t < oldt && activity.isActionBarUp() && scrollingHandler != null) {
                // Stops here, skipping the hide and top checks below, when the window has no
                // recorded start.
                if (timedScrollY == -1)
                    return;
                int scrollYTriggerPoint = timedScrollY - (actionBarHeight * 2);
                if (t <= scrollYTriggerPoint) {
                    activity.slideDownActionBar();
                    hasExpendedActionBarSlideMovement = true;
                    cancelScrollHandler();
                    return;
                }
            }
            // Hides the action bar on a downward drag only when content is more than 1.5 times the
            // scaled view height; with height 800 and scaleY 1 the range must exceed 1200.
            if (t > oldt && !activity.isActionBarUp() && isFingerDown && computeVerticalScrollRange() > getHeight() * getScaleY() * 1.5) {
                activity.slideUpActionBar();
                hasExpendedActionBarSlideMovement = true;
            } else if (t == 0) {
                activity.slideDownActionBar();
                hasExpendedActionBarSlideMovement = true;
                cancelScrollHandler();
            }
        }
    }

    /**
     * Removing pending callbacks keeps the runnable from clearing state later; note that
     * timedScrollY is left as it is.
     */
    private void cancelScrollHandler() {
        if (scrollingHandler != null) {
            scrollingHandler.removeCallbacksAndMessages(null);
            scrollingHandler = null;
        }
    }

    /**
     * Receives only single-pointer events, as routed by onTouchEvent.
     */
    private class SinglePointerCustomGestureListener extends GestureDetector.SimpleOnGestureListener {
        final float threshould = 3.0f;


        @Override
        public void onLongPress(MotionEvent e) {
            if (!isUsingMultiTouch) {
                // A current id of -1 is treated as no tab, so no long-click handling; a
                // NullPointerException from the handler is printed and swallowed.
                if (activity.getCurrentId() != -1) {
                    try {
                        activity.handleWebViewOnLongClick(e);
                    } catch (NullPointerException ignored) {
                        ignored.printStackTrace();
                    }
                }
                super.onLongPress(e);
            }
        }

        /**
         * Replaces scrollingHandler with a new one; after 300 ms the runnable clears timedScrollY
         * and the handler, closing the window onScrollChanged uses.
         */
        private void newScrollingTimer() {
            scrollingHandler = new Handler();
            scrollingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timedScrollY = -1;
                    scrollingHandler = null;
                }
            }, 300);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Multi-touch gestures and an active URL bar skip all bar handling.
            if (isUsingMultiTouch)
                return super.onFling(e1, e2, velocityX, velocityY);

            if (activity.isUsingUrlBar()) {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
            SharedPreferences sharedPrefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);

            if (Math.abs(velocityY) > Math.abs(velocityX)) {
                // The first vertical fling records its starting scroll; a later fling inside the
                // window only restarts the 300 ms timer and keeps the original timedScrollY.
                if (scrollingHandler == null) {
                    timedScrollY = getScrollY();
                    newScrollingTimer();
                } else {
                    scrollingHandler.removeCallbacksAndMessages(null);
                    newScrollingTimer();
                    Log.d("jerky", "extended");
                }
                try {
                    // If not at the bottom and the content left below the view is more than the
                    // action bar height, the nav bar slides down; e.g. range 3000, scrollY 1000,
                    // height 800 leaves 1200 px.
                    if (getScrollY() + getHeight() != computeVerticalScrollRange()) {
                        if (computeVerticalScrollRange() - getScrollY() - getHeight() * getScaleY() > activity.getActionbarHeightInPx()) {
                            activity.slideDownNavBar();
                        }

                    }
                } catch (NoSuchMethodError e) {
                    // getScaleY is not available on this platform, check without the scale
                    if (getScrollY() + getHeight() != computeVerticalScrollRange()) {
                        if (computeVerticalScrollRange() - getScrollY() - getHeight() > activity.getActionbarHeightInPx()) {
                            activity.slideDownNavBar();
                        }
                    }
                }
            }
            // Read up front because it is one of the conditions for raising the nav bar below.
            boolean doNotShowBlackBar = sharedPrefs.getBoolean(SharedPrefKeys.DO_NOT_SHOW_BLACK_BAR.lowerString(), false);
            // The nav bar slides up only on devices with on-screen keys, when the page has not
            // scrolled since touch-down and the fling was faster than 50 px/s on either axis.
            if (sharedPrefs.getBoolean(SharedPrefKeys.HIDE_NAV_BAR.lowerString(), true)
                    && !activity.isNavBarUp() && activity.hasOnScreenKeys()
                    && !doNotShowBlackBar && getScrollY() == trackingOnDownScrollY
                    && (Math.abs(velocityX) > 50 || Math.abs(velocityY) > 50)) {

                // The nav bar rises only at the exact bottom of the page; setting the flag stops
                // scroll callbacks from also moving the action bar in this gesture.
                if (getScrollY() + getHeight() == computeVerticalScrollRange()) {
                    hasExpendedActionBarSlideMovement = true;
                    activity.slideUpNavBar();
                }
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    private interface OnFlingListener {
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    /**
     * Tracks velocity itself because these events never reach gestureDetector; a fling is the
     * lifting of one finger fast enough.
     */
    private class MultiTouchFlingDetector implements OnFlingListener {
        private final int minimumFlingVelocity;
        VelocityTracker velocityTracker;
        MotionEvent mouseDownEvent, mouseUpEvent;
        /**
         * Converted to pixels in onFling; at density 2 this is 270 px.
         */
        final int MIN_DISTANCE_TO_FIRE_TAB_SWITCH_DP = 135;

        public MultiTouchFlingDetector() {
            velocityTracker = VelocityTracker.obtain();
            ViewConfiguration configuration = ViewConfiguration.get(activity);
            // Threshold in pixels per second, scaled for the screen density.
            minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        }

        public void onTouchEvent(MotionEvent ev) {
            // ACTION_CANCEL recycles the tracker and nulls it, so a new one is obtained on the
            // next event.
            if (velocityTracker == null) {
                VelocityTracker.obtain();
                velocityTracker = VelocityTracker.obtain();
            }
            int action = ev.getActionMasked();
            int index = ev.getActionIndex();
            // The id of the pointer whose state changed, used to read the lifting finger's
            // velocity.
            int id = ev.getPointerId(index);
            velocityTracker.addMovement(ev);
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // another finger went down: restart tracking from this event
                    velocityTracker.clear();
                    if (mouseDownEvent != null) mouseDownEvent.recycle();
                    // A copy is kept because the event object is reused by the system; the earlier
                    // copy is recycled first.
                    mouseDownEvent = MotionEvent.obtain(ev);
                    velocityTracker.addMovement(ev);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (mouseUpEvent != null) mouseUpEvent.recycle();
                    mouseUpEvent = MotionEvent.obtain(ev);
                    velocityTracker.addMovement(ev);
                    // Velocity in pixels per second of the finger leaving the screen; if either
                    // axis beats the threshold, the stored down and up copies are passed to
                    // onFling.
                    velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = velocityTracker.getXVelocity(id);
                    float yVelocity = velocityTracker.getYVelocity(id);

                    if (Math.abs(xVelocity) > minimumFlingVelocity || Math.abs(yVelocity) > minimumFlingVelocity)
                        onFling(mouseDownEvent, mouseUpEvent, xVelocity, yVelocity);
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {

            int distanceInPx = Utils.dp2Px(activity, MIN_DISTANCE_TO_FIRE_TAB_SWITCH_DP);

            float deltaX = down.getX() - up.getX();
            float deltaY = down.getY() - up.getY();

            int newTabPsn = activity.getTabPosition(activity.getCurrentId());

            boolean swipeLeftToNavigateToRight = true;
            SharedPreferences sharedPrefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
            boolean isQuickSwitchGestureEnabled = sharedPrefs.getBoolean(SharedPrefKeys.IS_QUICK_SWITCH_GESTURE_ENABLED.lowerString(), true);
            boolean isCloseTabGestureEnabled = sharedPrefs.getBoolean(SharedPrefKeys.IS_CLOSE_TAB_GESTURE_ENABLED.lowerString(), true);
            boolean isTabSwitcherGestureEnabled = sharedPrefs.getBoolean(SharedPrefKeys.IS_TAB_SWITCHER_GESTURE_ENABLED.lowerString(), true);

            // 2 points swipe left/right
            if ((deltaX - Math.abs(deltaY)) > distanceInPx && isQuickSwitchGestureEnabled) {
                swipeLeftToNavigateToRight = false;
                ++newTabPsn;
            }
            // 2 points swipe right/left
            else if ((Math.abs(deltaY) + deltaX) < -distanceInPx && isQuickSwitchGestureEnabled) {
                --newTabPsn;
            }
            // 2 points swipe up/down
            else if ((deltaY - Math.abs(deltaX)) > distanceInPx * 1.2 && isCloseTabGestureEnabled) {
                performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                activity.deleteTab(activity.getCurrentId());
                return true;
            }
            // 2 points swipe down/up
            else if ((Math.abs(deltaX) + deltaY) < -(distanceInPx * 1.2) && isTabSwitcherGestureEnabled) {
                if (API >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                    activity.getTabSwitcherHelper().activateTabSwitcher();
                }
                return true;
            } else
                return false;

            // Going below the first tab clamps to 0; going past the last index opens a new
            // home-page tab instead of switching, and returns.
            if (newTabPsn <= 0) {
                newTabPsn = 0;
                performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                activity.switchTabToPsn(newTabPsn);
            } else if (newTabPsn > activity.getTotalTabs0Indexed()) {
                performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                activity.newTab(activity.getHomePageUrl(), true);
                activity.scrollToActiveTitleView();
                return true;
            }
            // Cancelling the earlier toast keeps messages from queueing on repeated swipes.
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            int currentTab = activity.getTabPosition(activity.getCurrentId());
            // Equal positions after a right swipe mean the user was already on the first tab; e.g.
            // current 0 gives -1, clamped to 0, so the "no more left" toast shows.
            if ((currentTab == newTabPsn) && swipeLeftToNavigateToRight) {
                toast = Utils.showToast(activity, getContext().getString(R.string.no_more_left));
            }

            performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            activity.switchTabToPsn(newTabPsn);
            return false;


        }
    }
}
