package com.dornevia.javelin.services;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.settings.adblock.AdFilter;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.activities.GoJavelinProActivity;
import com.dornevia.javelin.activities.RemoveStackActivity;
import com.dornevia.javelin.activities.ShareActivity;
import com.dornevia.javelin.activities.helpers.browseractivity.PasswordStore;
import com.dornevia.javelin.custom.OverlayWebView;
import com.dornevia.javelin.widgets.OverlayBrowserView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Runs the floating tab stack in overlay windows: a browseball, a container of OverlayBrowserView
 * tabs, a dropzone and first-run tooltips. Index 0 of overlayBrowsers is the front tab, which is
 * the last child of overlayContainer, so the list order is the reverse of the container's child
 * order.
 */
public class StackService extends Service {

    // Set movement tolerance fixed at 100 dp
    private static final float TOLERANCE = 100f;

    // Set toast display limit fixed at 2 times
    private static final int TOAST_LIMIT = 2;

    // Initialize windows manager
    WindowManager windowManager;

    // Hold reference to the layout that contains all ovelayBrowserViews
    RelativeLayout overlayContainer;

    // Initialize preferences
    SharedPreferences settingsPrefs;
    SharedPreferences.Editor settingsEditor;
    SharedPreferences stackPrefs;
    private SharedPreferences.Editor stackPrefsEditor;

    // Ad filter
    AdFilter adFilter;

    // Password store
    private PasswordStore passwordStore;

    // Hold views
    View chatheadIdle;
    View circleHolder;
    View chatheadBlueNoBorder;
    View chatheadGreenNoBorder;
    private View chatheadBlueBlank;
    private View chatheadGreenBlank;
    RelativeLayout badge;
    private ObjectAnimator badgeFlipAnimator;
    View browseBallView;
    private RelativeLayout browseBallTooltip;
    private TextView badgeTextView;

    // Hold dropzone views
    View dropzoneView;
    View dropzoneScrim;
    View dropzoneClose;
    View dropzoneCloseSelected;
    View dropzoneOpen;
    View dropzoneOpenSelected;

    // Hold the stack views, ordered from top to bottom
    List<OverlayBrowserView> overlayBrowsers = new ArrayList<OverlayBrowserView>();

    // Hold URLs received before the browseball tooltip has been completed
    private List<String> pendingUrls = new ArrayList<String>();

    // Color themes
    private int colorIndex = 0;

    // Track certain variables
    int touchStartX = 0;                     // x coordinate where the finger started on this drag
    int touchCurrentX = 0;                   // x coordinate where the finger is on this drag
    int touchStartY = 0;                     // y coordinate where the finger started on this drag
    int touchCurrentY = 0;                   // y coordinate where the finger is on this drag
    private int dragTopMargin = 0;           // top margin of stack windows after this drag
    /**
     * Holds the alpha of the dragged tab. fadeOutTopTabs and onCloseFrontTab start their fades
     * from it so a partly faded tab does not jump back to opaque.
     */
    float currentScale = 1.0f;               // current alpha of the dragged tab
    boolean dropzoneActive = false;          // indicates if dropzone is active
    float initialX;
    float initialY;
    float initialTouchX;
    float initialTouchY;
    float lastTouchX;
    float lastTouchY;

    // Hold animators
    private ValueAnimator sizeAnimator;
    private ValueAnimator marginAnimator;
    private ValueAnimator dropzoneHideAnimator;
    private ValueAnimator dropzoneShowAnimator;
    private ValueAnimator greenGrowAnimator;      // animator for the green chathead
    private ValueAnimator blueGrowAnimator;       // animator for the blue chathead
    private ValueAnimator scrollAnimator;         // animator for the offset of stack windows

    // Hold handlers for delayed tasks
    Handler handler;
    private Handler delayHandler;

    // Gesture detection
    GestureDetector gestureDetector;

    // Initialize views of the ChatHead
    private List<View> chatheadViews = new ArrayList<View>();

    // Used to keep track of various visibility states.
    private boolean loadingShown = false;
    private boolean showChatheadIdle = true;
    boolean growGreenNext = true;

    // Hold layout parameters
    WindowManager.LayoutParams chatheadParams;

    // Side zone the browseball is located in (10 = left, 20 = right, 30 = free)
    int ballSideZone = 30;

    // Receive config change
    BroadcastReceiver configChangeReceiver = new StackStateReceiver(this);

    // Pause webview timers of tabs when set
    boolean pauseWebViews = false;

    // Receive screen on/off events
    BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    // Used to keep track of the badge count
    private int badgeCount = 0;

    // Hold dropzone alpha
    float dropzoneAlpha = 0.0f;

    // Queue URLs to be opened
    private List<String> queuedUrls = new ArrayList<String>();
    /**
     * Guards against posting more than one FlushWhenReadyRunnable at a time, and is cleared only in
     * flushQueue.
     */
    private boolean flushScheduled = false;

    // Whether the browseball has been added to the window manager
    private boolean browseBallShown = false;

    boolean closing = false;
    boolean dropzoneEnabled = false;

    /**
     * Started, not bound: binding always returns null, so clients talk to the service only through
     * start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Begin application initialization
    @Override
    public void onCreate() {
        // Order matters here. initHelpers assigns windowManager and the preferences the later
        // steps use. The browseball window is added last, so it stacks above the container and the
        // dropzone windows of the same type.
        super.onCreate();

        // Init helpers
        initHelpers();

        // Create/add the overlay container
        createOverlayContainer();

        // Create dropzone and add
        inflateDropzone();

        // Initialize browse ball.
        initBrowseBall();

        // Add broadcast receiver for config change.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Both receivers are registered here for the lifetime of the service instance.
        registerReceiver(configChangeReceiver, filter);

        // Add broadcast receiver for screen on/off
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);
    }

    // Init preferences, helpers and handlers
    public void initHelpers() {

        // Assign the windowmanager
        windowManager = getWindowManager();

        // Initialize the preferences pointers and editors
        settingsPrefs = getSharedPreferences(PreferenceKey.SETTINGS.getKey(), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        settingsEditor = settingsPrefs.edit();

        // Load ad filter
        adFilter = new AdFilter(this);

        // Init password store
        passwordStore = new PasswordStore(getApplicationContext());

        // Initialize the stack preferences pointer and editor
        stackPrefs = getSharedPreferences("stack", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        stackPrefsEditor = stackPrefs.edit();

        // Init handler
        handler = new Handler();

        // Init delay handler
        delayHandler = new Handler();
    }

    /**
     * Entry point for a single URL once the tooltip is done. A URL that is already open or queued
     * only produces a toast. Otherwise the ball is switched to its loading look, and the URL is
     * opened at once or queued until the ad filter reports loaded.
     */
    private void openUrlOrQueue(String url) {

        // Prevent duplicates URLs
        if (collectUrls().contains(url)) {

            // Tell the user the page is already open
            AppUtils.showShortToast(StackService.this, getString(R.string.page_alr_opened));

        } else {

            // Reset the loading state of the browseball
            if (!this.loadingShown) {
                // Resetting first cancels any running grow animation, so markLoading and
                // updateBallVisibility restart the loading look from a clean state.
                resetLoadingState();
                markLoading();
                updateBallVisibility();
            }

            // If the ad filter is loaded, then load URLs straightaway
            if (adFilter.isLoaded()) {

                // New links go to the back of the stack, so the tab the user is reading stays in
                // front.
                addTabBack(url);

            } else {

                // Schedule a flush of the queue if none is scheduled yet
                if (!adFilter.isLoaded() && !flushScheduled) {
                    // Only the first queued URL schedules a flush; later ones just join the queue.
                    scheduleFlush();
                }

                // Add URL to queued urls if it has not been added already
                if (!queuedUrls.contains(url)) {
                    queuedUrls.add(url);
                }
            }
        }
    }

    // Opens the queued URLs (if requested) and clears the queue
    void flushQueue(boolean showFirst) {

        // Clear any existing handlers
        handler.removeCallbacksAndMessages(null);

        // Open the queued URLs if requested
        if (showFirst) {
            for (String url : queuedUrls) {
                addTabBack(url);
            }
        }

        // Reset the flag
        flushScheduled = false;

        // Clear the queue
        queuedUrls.clear();
    }

    /**
     * Posts a single FlushWhenReadyRunnable 200 ms later. It does nothing if a flush is already
     * pending or the ad filter is already loaded.
     */
    private void scheduleFlush() {

        if (!flushScheduled && !adFilter.isLoaded()) {

            // Schedule and mark as scheduled
            flushScheduled = true;
            handler.postDelayed(new FlushWhenReadyRunnable(StackService.this), 200L);
        }
    }

    // Add a new tab at the back of the stack
    public void addTabBack(String url) {

        // Create new ovelayBrowserView
        OverlayBrowserView overlayBrowser = new OverlayBrowserView(StackService.this, url);

        // Add it below the other views of the container
        overlayContainer.addView(overlayBrowser, 0);

        // Add overlayBrowserView to list of webviews
        overlayBrowsers.add(overlayBrowser);

        // Load url
        overlayBrowser.loadUrl(url);

        // Layout the tabs
        layoutTabMargins();

        // Apply color theme
        applyColorThemes();

        // Refresh touch listeners
        refreshTouchListeners();
    }

    // Add a new tab at the front of the stack
    public void addTabFront(String url) {

        OverlayBrowserView overlayBrowser = new OverlayBrowserView(StackService.this, url);
        overlayContainer.addView(overlayBrowser);
        overlayBrowsers.add(0, overlayBrowser);
        overlayBrowser.loadUrl(url);
        layoutTabMargins();
        applyColorThemes();
        refreshTouchListeners();
    }

    // Refresh new top to get the textviews to be clickable
    private void refreshTouchListeners() {

        for (OverlayBrowserView view : overlayBrowsers) {
            view.getActionBarRelativeLayout().setOnTouchListener(null);
        }

        if (overlayBrowsers.size() > 0) {
            final OverlayBrowserView view = overlayBrowsers.get(0);
            view.getActionBarRelativeLayout().setOnTouchListener(new OverlayTouchListener(StackService.this, view));
        }
    }

    // Set the actionbar color theme of each tab
    private void applyColorThemes() {

        for (OverlayBrowserView view : overlayBrowsers) {


            // Assign color theme
            switch (colorIndex % 3) {

                case 0:
                    view.setColorTheme(10);
                    break;

                case 1:
                    view.setColorTheme(20);
                    break;

                case 2:
                    view.setColorTheme(30);
                    break;
            }

            colorIndex++;
        }
    }

    // Reapply the margins to a view
    private void layoutTabMargins() {

        // Add the overlay layins - by setting margins
        for (int i = 0; i < overlayBrowsers.size(); i++) {

            final OverlayBrowserView view = overlayBrowsers.get(i);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

            switch (i) {

                // Top
                case 0:

                    // Position the first one with a top margin and no left/right margins
                    if (overlayBrowsers.size() >= 3) {
                        params.topMargin = AppUtils.dpToPixels(StackService.this, 24);
                        params.leftMargin = 0;
                        params.rightMargin = 0;

                    } else if (overlayBrowsers.size() == 2) {
                        params.topMargin = AppUtils.dpToPixels(StackService.this, 12);
                        params.leftMargin = 0;
                        params.rightMargin = 0;

                        // No margins if it's the only window
                    } else if (overlayBrowsers.size() == 1) {
                        params.topMargin = 0;
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                    }

                    view.requestLayout();

                    break;

                // Middle
                case 1:

                    if (overlayBrowsers.size() >= 3) {
                        params.topMargin = AppUtils.dpToPixels(StackService.this, 12);
                        params.leftMargin = AppUtils.dpToPixels(StackService.this, 10);
                        params.rightMargin = AppUtils.dpToPixels(StackService.this, 10);
                    } else if (overlayBrowsers.size() == 2) {
                        params.topMargin = 0;
                        params.leftMargin = AppUtils.dpToPixels(StackService.this, 10);
                        params.rightMargin = AppUtils.dpToPixels(StackService.this, 10);
                    }

                    view.requestLayout();
                    break;

                // Bottom
                case 2:

                    if (overlayBrowsers.size() >= 3) {
                        params.topMargin = 0;
                        params.leftMargin = AppUtils.dpToPixels(StackService.this, 20);
                        params.rightMargin = AppUtils.dpToPixels(StackService.this, 20);
                    }

                    view.requestLayout();

                    break;

                // Hide the views below the third
                default:
                    view.setVisibility(View.GONE);
                    break;
            }
        }
    }

    // Create overlay container and add to windows
    private void createOverlayContainer() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because its window comes from the window manager, not from a
        // view hierarchy.
        this.overlayContainer = (RelativeLayout) inflater.inflate(R.layout.service_overlay_windows, null);

        // Add the container to the window manager
        this.addOverlayWindow();
    }

    // Animate the dragged tab back to its place in the stack
    void snapTabBack(OverlayBrowserView view) {

        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }

        int gap = AppUtils.dpToPixels(StackService.this, 12);
        int targetMargin = getTabOffsetIndex(view) * gap;
        // Read before the animation starts, because currentScale can be changed by another drag
        // while it runs.
        float alphaRange = 1.0f - currentScale;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        scrollAnimator = ValueAnimator.ofInt(dragTopMargin, targetMargin);
        scrollAnimator.addUpdateListener(new SnapBackUpdater(this, params, alphaRange, view));
        scrollAnimator.setDuration(200);
        scrollAnimator.start();
    }

    // Handle tab dragging
    void handleTabDrag(OverlayBrowserView view) {

        // Only handle tabs in the stack
        if (overlayBrowsers.contains(view)) {

            // Kill any running animations
            if (scrollAnimator != null && scrollAnimator.isRunning()) {
                scrollAnimator.cancel();
            }

            // Calculate the x distance change and y distance change
            int xDiff = (touchCurrentX - touchStartX);
            int yDiff = (touchCurrentY - touchStartY);

            // Cycle tabs if dragged far enough the other way
            if (AppUtils.pixelsToDp(StackService.this, xDiff) < -30 && (overlayBrowsers.size() > 1)) {

                // Vibrate
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

                // Cycle tabs
                cycleTabs();

                // Clear the touch listener
                view.getActionBarRelativeLayout().setOnTouchListener(null);

                // Show toasts
                int toastCounter = settingsPrefs.getInt(PreferenceKey.STACK_SWITCH_TOOLTIP_TOAST_COUNT.getKey(), 0);
                if (toastCounter < TOAST_LIMIT) {
                    AppUtils.showShortToast(StackService.this, getString(R.string.swiped_up_to_switch));
                    settingsEditor.putInt(PreferenceKey.STACK_SWITCH_TOOLTIP_TOAST_COUNT.getKey(), toastCounter + 1);
                    settingsEditor.apply();
                }

                // Close tab
            } else if (AppUtils.pixelsToDp(StackService.this, xDiff) > TOLERANCE) {

                // Vibrate
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

                // Close tab
                onCloseFrontTab();

                // Clear the touch listener
                view.getActionBarRelativeLayout().setOnTouchListener(null);

                // Show toasts
                int toastCounter = settingsPrefs.getInt(PreferenceKey.STACK_CLOSE_TOOLTIP_TOAST_COUNT.getKey(), 0);
                if (toastCounter < TOAST_LIMIT) {
                    AppUtils.showShortToast(StackService.this, getString(R.string.swiped_down_to_close));
                    settingsEditor.putInt(PreferenceKey.STACK_CLOSE_TOOLTIP_TOAST_COUNT.getKey(), toastCounter + 1);
                    settingsEditor.apply();
                }

            } else if (AppUtils.pixelsToDp(StackService.this, Math.abs(yDiff)) > TOLERANCE) {

                // Minimize the stack
                minimizeStack();

                // Show toast
                int toastCounter = settingsPrefs.getInt(PreferenceKey.STACK_MINIMIZE_TOOLTIP_TOAST_COUNT.getKey(), 0);
                if (toastCounter < TOAST_LIMIT) {

                    // Check which direction it moved
                    if (yDiff < 0) {
                        AppUtils.showShortToast(StackService.this, getString(R.string.swiped_left_to_minimize_stack));
                    } else {
                        AppUtils.showShortToast(StackService.this, getString(R.string.swiped_right_to_minimize_stack));
                    }

                    settingsEditor.putInt(PreferenceKey.STACK_MINIMIZE_TOOLTIP_TOAST_COUNT.getKey(), toastCounter + 1);
                    settingsEditor.apply();
                }

                // Otherwise, move the tab to show animation
            } else {

                // Calculate the alpha from the distance swiped on each axis
                float sideScale = currentScale;
                float newScale;
                if (xDiff >= 0) {

                    float unitDistance = AppUtils.dpToPixels(StackService.this, 100);
                    float acceleratedDistance = xDiff / unitDistance * (xDiff / unitDistance);
                    newScale = 1 - xDiff / unitDistance * acceleratedDistance * 0.5f;
                } else {
                    newScale = sideScale;
                }

                if (Math.abs(yDiff) > 0) {

                    float distance = Math.abs(yDiff);
                    float unitDistance = AppUtils.dpToPixels(StackService.this, 100);
                    float acceleratedDistance = distance / unitDistance * (distance / unitDistance);
                    sideScale = 1 - distance / unitDistance * acceleratedDistance * 0.5f;
                }

                // Then use the smaller scale
                if (!(newScale < sideScale)) {
                    newScale = sideScale;
                }
                currentScale = newScale;

                // Pass the scale as alpha to view
                view.setAlpha(newScale);

                // Pass the distance as offset
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

                // Calculate the top margin
                int layersBelow = getTabOffsetIndex(view);
                int gap = AppUtils.dpToPixels(StackService.this, 12);

                // The horizontal distance moves the tab by changing its top margin, on top of its
                // resting offset. Example: with density 2 (gap 24 px), an offset index of 2 and
                // xDiff 30, the margin is 30 + 48 = 78 px.
                params.topMargin = xDiff + (gap * layersBelow);

                // Remember the new top margin
                dragTopMargin = params.topMargin;

                // Request a new layout
                view.requestLayout();
            }
        }
    }

    // Cycle the tabs by bringing the front tab to the back of the stack.
    public void cycleTabs() {

        // Remove the front view
        OverlayBrowserView topView = overlayBrowsers.remove(0);

        // Animate the top view to its position at the back of the stack
        overlayBrowsers.add(topView);
        layoutTabs();

        // Reassign touch listeners
        refreshTouchListeners();

        // Bring everything except the former front window to front
        Collections.reverse(overlayBrowsers);
        for (OverlayBrowserView view : overlayBrowsers) {


            // Skip the former top view
            if (view == topView) {
                continue;
            }

            // Bring to front
            overlayContainer.bringChildToFront(view);
        }

        // Undo reverse
        Collections.reverse(overlayBrowsers);
    }

    // Fade out the browseball
    public void fadeBrowseBallOut() {

        if (browseBallShown) {

            ValueAnimator fadeBrowseBall = ValueAnimator.ofFloat(1.0f, 0.0f);
            fadeBrowseBall.setDuration(100);
            fadeBrowseBall.addUpdateListener(new BallFadeOutUpdater(this));
            fadeBrowseBall.addListener(new BallRemoveListener(this));
            fadeBrowseBall.start();
        }
    }

    // Refresh browseball layout
    public void refreshBrowseBall() {

        // updateViewLayout on a view that is not attached to the window manager throws, hence the
        // guard.
        if (browseBallShown) {
            windowManager.updateViewLayout(browseBallView, chatheadParams);
        }
    }

    // Remove browse ball
    public void removeBrowseBall() {

        // Flag bubble as removed
        if (browseBallShown) {
            windowManager.removeView(browseBallView);
            browseBallShown = false;
        }
    }

    // Show the browseball
    public void showBrowseBall() {

        // If the user has not seen the tooltip, then show the tooltip instead.
        if (!stackPrefs.getBoolean(PreferenceKey.HAS_SHOWN_BROWSEBALL_TOOLTIP.getKey(), false)) {

            // One tooltip window at a time, since finishTooltip removes only that one.
            if (browseBallTooltip == null) {
                this.showBrowseBallTooltip();
            }

        } else {

            // If bubble has not been added yet then add and animate to sides
            if (!browseBallShown) {
                showBrowseBallView();
                animateBallToSide();
            }

            // Initialize chathead parameters.
            circleHolder.setAlpha(0.0f);
            circleHolder.setVisibility(View.VISIBLE);
            browseBallView.setVisibility(View.VISIBLE);

            // Create animation
            ValueAnimator fadeBrowseBall = ValueAnimator.ofFloat(0.0f, 1.0f);
            fadeBrowseBall.setDuration(100);
            fadeBrowseBall.addUpdateListener(new BallFadeInUpdater(this));
            fadeBrowseBall.start();

            // Show foreground notification
            showForegroundNotification();
        }
    }

    // Fade out tabs
    public void fadeOutTopTabs() {

        List<OverlayBrowserView> fadeActors = new ArrayList<OverlayBrowserView>();
        for (OverlayBrowserView view : overlayBrowsers) {
            if (overlayBrowsers.indexOf(view) < 3) {
                fadeActors.add(view);
            }
        }

        final ValueAnimator scaleAnimator = ValueAnimator.ofFloat(currentScale, 0.0f);
        scaleAnimator.addUpdateListener(new TopTabsFadeOutUpdater(this, fadeActors));
        scaleAnimator.addListener(new ContainerHideListener(this));
        scaleAnimator.setDuration(200);
        scaleAnimator.start();
    }

    // Animate display of the stack
    public void expandStack() {

        // Reset the browseball state
        resetLoadingState();

        // Show toast informing user there is no content
        if (overlayContainer.getChildCount() == 0) {

            AppUtils.showShortToast(StackService.this, getString(R.string.no_links_to_be_opened));

            // Otherwise animate views
        } else {

            List<OverlayBrowserView> top3Browsers = new ArrayList<OverlayBrowserView>();

            // Show the top three views, hide the others
            for (OverlayBrowserView view : overlayBrowsers) {


                // Show the top views
                if (overlayBrowsers.indexOf(view) < 3) {

                    // Initialize the alpha for this view
                    view.setAlpha(0.0f);
                    view.setVisibility(View.VISIBLE);
                    top3Browsers.add(view);
                    continue;
                }

                // For other views, hide them
                view.setVisibility(View.GONE);
            }

            // Show the overlay container
            overlayContainer.setVisibility(View.VISIBLE);

            final ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            scaleAnimator.addUpdateListener(new TopTabsFadeInUpdater(this, top3Browsers));
            scaleAnimator.addListener(new StackShownListener(this, top3Browsers));
            scaleAnimator.setDuration(200);
            scaleAnimator.start();

            // Reset badge
            resetBadge();

            // Hide browseball
            this.fadeBrowseBallOut();
        }
    }

    // Minimize the stack to the browseball
    public void minimizeStack() {

        // Fade out the top tabs
        fadeOutTopTabs();

        // Show the browseball
        showBrowseBall();

        // If any tab is still loading or blocked, show the loading state on the browseball
        Iterator<OverlayBrowserView> it = overlayBrowsers.iterator();
        while (it.hasNext()) {

            OverlayBrowserView view = it.next();
            if (view.getWebview().getProgress() < 100 || view.isBlocked()) {
                markLoading();
                updateBallVisibility();
                break;
            }
        }
    }

    // Close the top-most webview layer and move the overlays up.
    private void onCloseFrontTab() {

        if (overlayBrowsers.size() == 0) {
            return;
        }

        // Fade out view
        final OverlayBrowserView view = overlayBrowsers.remove(0);

        // Remove touch listener from the tab
        view.getActionBarRelativeLayout().setOnTouchListener(null);

        // Create the listener to fade out the layer
        ValueAnimator removeAnimator = ValueAnimator.ofFloat(currentScale, 0.0f);
        removeAnimator.addUpdateListener(new OverlayViewAlphaListener(this, view));
        removeAnimator.setDuration(100);
        removeAnimator.addListener(new OverlayRemoveAnimatorListener(this, view));
        removeAnimator.start();

        // Layout the tabs
        layoutTabs();
        refreshTouchListeners();
    }

    // Open the stack in the regular browser
    public void openStackInBrowser() {

        // Persist the URLs of this stack
        List<String> urls = collectUrls();

        // Convert to a JSONArray and store
        JSONArray jsonArray = new JSONArray(urls);
        stackPrefsEditor.putString(PreferenceKey.STACK_URLS_TO_OPEN.getKey(), jsonArray.toString());
        // commit writes synchronously, so the list is on disk before the activity starts and
        // before closeAllTabs clears the tabs.
        stackPrefsEditor.commit();

        Intent i = new Intent(getBaseContext(), BrowserActivity.class);
        // NEW_TASK is required to start an activity from a service context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(i);

        // Clear any tabs
        closeAllTabs();
    }

    // Open the Go Javelin Pro screen
    public void openGoJavelinPro() {

        Intent i = new Intent(getBaseContext(), GoJavelinProActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(i);
    }

    // Collect URLs from tabs and queue into a list
    private List<String> collectUrls() {

        List<String> urls = new ArrayList<String>();
        for (OverlayBrowserView overlayBrowser : overlayBrowsers) {
            String url = overlayBrowser.getUrl();
            if (!urls.contains(url)) {
                urls.add(url);
            }
        }
        for (String url : queuedUrls) {
            if (!urls.contains(url)) {
                urls.add(url);
            }
        }

        return urls;
    }

    // Start an animation to change the margins of an OverlayBrowserView
    private ValueAnimator animateMargins(OverlayBrowserView view, int topMargin, int leftMargin, int rightMargin) {

        // Set before the early return, so a tab moved back into the top three reappears even when
        // its margins are already correct.
        view.setVisibility(View.VISIBLE);

        // Don't run if we don't need to
        ValueAnimator animator = null;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params.topMargin == topMargin && params.leftMargin == leftMargin) {
            return animator;
        }

        // Pick which margin drives the animation (top margin first)
        int startMargin;
        int endMargin;
        if (params.topMargin != topMargin) {
            startMargin = params.topMargin;
            endMargin = topMargin;
        } else if (params.leftMargin != leftMargin) {
            startMargin = params.leftMargin;
            endMargin = leftMargin;
        } else {
            startMargin = params.leftMargin;
            endMargin = leftMargin;
        }

        // Perform animation
        animator = ValueAnimator.ofInt(startMargin, endMargin);
        animator.setDuration(200);
        animator.addUpdateListener(new MarginAnimationListener(this, leftMargin, rightMargin, topMargin, params, view));
        animator.start();

        return animator;
    }

    // Animate the margins of the tabs to their places
    private void layoutTabs() {

        for (int i = 0; i < overlayBrowsers.size(); i++) {

            final OverlayBrowserView view = overlayBrowsers.get(i);

            switch (i) {

                // Top
                case 0:

                    // Position the first one with a top margin and no left/right margins
                    if (overlayBrowsers.size() >= 3) {
                        animateMargins(view, AppUtils.dpToPixels(StackService.this, 24), 0, 0);
                        break;
                    }
                    if (overlayBrowsers.size() == 2) {
                        animateMargins(view, AppUtils.dpToPixels(StackService.this, 12), 0, 0);
                        break;
                    }

                    // No margins if it's the only window
                    if (overlayBrowsers.size() == 1) {
                        animateMargins(view, 0, 0, 0);
                    }
                    break;

                // Middle
                case 1:

                    if (overlayBrowsers.size() >= 3) {
                        animateMargins(view, AppUtils.dpToPixels(StackService.this, 12), AppUtils.dpToPixels(StackService.this, 10), AppUtils.dpToPixels(StackService.this, 10));
                    } else if (overlayBrowsers.size() == 2) {
                        animateMargins(view, 0, AppUtils.dpToPixels(StackService.this, 10), AppUtils.dpToPixels(StackService.this, 10));
                    }

                    view.requestLayout();
                    break;

                // Bottom
                case 2:

                    if (overlayBrowsers.size() >= 3) {
                        animateMargins(view, 0, AppUtils.dpToPixels(StackService.this, 20), AppUtils.dpToPixels(StackService.this, 20));
                    }
                    break;

                // Hide the views below the third
                default:
                    view.setVisibility(View.GONE);
                    break;
            }
        }
    }

    // Returns the number of gaps the view sits below the top of the stack
    private int getTabOffsetIndex(OverlayBrowserView view) {

        int offsetIndex = 0;
        for (int i = 0; i < this.overlayBrowsers.size(); i++) {

            final OverlayBrowserView subview = overlayBrowsers.get(i);
            if (this.overlayBrowsers.size() >= 3) {

                if (subview == view && i == 0) {
                    offsetIndex = 2;

                } else if (subview == view && i == 1) {
                    offsetIndex = 1;
                }

                // Check for two layouts
            } else if (this.overlayBrowsers.size() == 2) {

                if (subview == view && i == 0) {
                    offsetIndex = 1;
                }
            }
        }

        return offsetIndex;
    }

    // Foreground notification
    private void showForegroundNotification() {

        // Create an intent that closes the stack
        Intent i = new Intent(this, RemoveStackActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification starts RemoveStackActivity.
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);

        // Build foreground notification for the service
        NotificationCompat.Builder b = new NotificationCompat.Builder(this);
        b.setContentTitle("Javelin Stack").setContentText(getString(R.string.tap_to_close)).setContentIntent(pi)
                .setPriority(Notification.PRIORITY_MIN).setSmallIcon(R.drawable.status_bar_icon);

        // Show notification and flag service as foreground
        startForeground(55667, b.build());
    }

    // Add the overlay windows to screen
    private void addOverlayWindow() {

        // Create the params for the overlaybrowser layout
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);

        // Hide it and add to windows manager
        overlayContainer.setVisibility(View.GONE);
        // Added once, hidden. From then on the stack is shown and hidden only through visibility,
        // never by removing the window.
        windowManager.addView(overlayContainer, params);
    }

    // Hide the overlay container so it's no longer visible
    private void hideOverlayContainer() {
        overlayContainer.setVisibility(View.GONE);
    }

    // Close the front tab
    public void closeFrontTab() {
        onCloseFrontTab();
    }

    // Inflate the dropzone views
    private void inflateDropzone() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        dropzoneView = inflater.inflate(R.layout.service_dropzone, null);
        dropzoneScrim = dropzoneView.findViewById(R.id.scrim);
        dropzoneClose = dropzoneView.findViewById(R.id.dropzone_close);
        dropzoneCloseSelected = dropzoneView.findViewById(R.id.dropzone_close_selected);
        dropzoneOpen = dropzoneView.findViewById(R.id.dropzone_open);
        dropzoneOpenSelected = dropzoneView.findViewById(R.id.dropzone_open_selected);

        addDropzoneWindow();
    }

    // Add the hidden dropzone to the window manager
    private void addDropzoneWindow() {

        // FLAG_NOT_FOCUSABLE leaves key input to whatever window is below the full-screen
        // dropzone.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        dropzoneView.setVisibility(View.GONE);
        windowManager.addView(dropzoneView, params);
    }

    // Show/Hide dropzone
    final void showDropzone() {

        if (dropzoneShowAnimator != null && dropzoneShowAnimator.isRunning()) {
            dropzoneShowAnimator.cancel();
        }

        if (dropzoneHideAnimator != null && dropzoneHideAnimator.isRunning()) {
            dropzoneHideAnimator.cancel();
        }

        dropzoneScrim.setAlpha(0.0f);
        dropzoneView.setVisibility(View.VISIBLE);
        dropzoneShowAnimator = ValueAnimator.ofFloat(0.0f, 0.7f);
        dropzoneShowAnimator.addUpdateListener(new DropzoneFadeInUpdater(this));
        dropzoneShowAnimator.setDuration(700);
        dropzoneShowAnimator.start();

        dropzoneActive = true;
        // Cleared on every show, so the dropzone starts each drag disabled.
        dropzoneEnabled = false;

    }

    final void hideDropzone() {

        if (dropzoneShowAnimator != null && dropzoneShowAnimator.isRunning()) {
            dropzoneShowAnimator.cancel();
        }

        if (dropzoneHideAnimator != null && dropzoneHideAnimator.isRunning()) {
            dropzoneHideAnimator.cancel();
        }

        // Starts from the alpha recorded in dropzoneAlpha, so an interrupted show fades out from
        // where it stopped instead of from 0.7.
        dropzoneHideAnimator = ValueAnimator.ofFloat(dropzoneAlpha, 0.0f);
        dropzoneHideAnimator.addUpdateListener(new DropzoneFadeOutUpdater(this));
        dropzoneHideAnimator.addListener(new DropzoneHideListener(this));
        dropzoneHideAnimator.setDuration(200);
        dropzoneHideAnimator.start();

        dropzoneActive = false;
    }

    /**
     * Any count of zero or less hides the badge rather than showing "0".
     */
    public void setBadgeCount(int count) {

        // Show the badge with the count, or hide it
        if (count > 0) {
            badge.setVisibility(View.VISIBLE);
            badgeTextView.setText(Integer.toString(count));
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    // Perform actions when service receives a command (i.e., intent)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent can be null when the system restarts the service after killing it, since the
        // base implementation requests a sticky restart.
        if (intent != null) {

            // Get the intent string
            String data = intent.getDataString();

            // Should we kill the service?
            if (intent.getBooleanExtra("KILL_SERVICE", false)) {
                // Checked before the URL, so a kill intent that also carries a URL opens nothing.
                killServiceProcess();

                // Open the URL as a new OverlayBrowserView
            } else if (data != null) {

                // Clear the delay handler
                delayHandler.removeCallbacksAndMessages(null);

                // Prevent duplicates URLs
                if (collectUrls().contains(data)
                        || pendingUrls.contains(data) || queuedUrls.contains(data)) {

                    // Tell the user the page is already open
                    AppUtils.showShortToast(StackService.this, getString(R.string.page_alr_opened));

                } else {

                    // If bubble has not been added yet then add and animate to sides
                    if (!browseBallShown) {
                        showBrowseBallView();
                        animateBallToSide();
                    }

                    // Show browseball
                    showBrowseBall();

                    // If the user has not finished the tooltip, store the URL
                    if (!stackPrefs.getBoolean(PreferenceKey.HAS_SHOWN_BROWSEBALL_TOOLTIP.getKey(), false)) {

                        // Opened later by finishTooltip.
                        pendingUrls.add(data);

                        // Otherwise, continue with opening the pages
                    } else {
                        playBallBounce();
                        openUrlOrQueue(data);
                    }
                }
            }
        }

        // The base implementation's return value controls restart behaviour; it is also why the
        // null intent check above is needed.
        return super.onStartCommand(intent, flags, startId);
    }

    // Init views and BrowseBall
    private void initBrowseBall() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        browseBallView = inflater.inflate(R.layout.service_browseball, null);

        // Init browseball views (the images)
        chatheadIdle = browseBallView.findViewById(R.id.chathead_idle);

        circleHolder = browseBallView.findViewById(R.id.circle_holder);
        chatheadBlueBlank = browseBallView.findViewById(R.id.chathead_blue_blank);
        chatheadGreenBlank = browseBallView.findViewById(R.id.chathead_green_blank);
        chatheadBlueNoBorder = browseBallView.findViewById(R.id.chathead_blue_no_border);
        chatheadGreenNoBorder = browseBallView.findViewById(R.id.chathead_green_no_border);
        badgeTextView = (TextView) browseBallView.findViewById(R.id.badge_textview);
        badge = (RelativeLayout) browseBallView.findViewById(R.id.badge);

        // Add the initialized ChatHead components to list.
        chatheadViews.add(chatheadBlueBlank);
        chatheadViews.add(chatheadGreenBlank);
        chatheadViews.add(chatheadBlueNoBorder);
        chatheadViews.add(chatheadGreenNoBorder);

        // Create gesture detector
        gestureDetector = new GestureDetector(this, new TapGestureListener(this));

        // Run once from onCreate, while browseBallShown is still false, so the ball window is
        // added exactly once here.
        showBrowseBallView();
        setupBrowseBallTouch();
        animateBallToSide();
    }

    // Show the tooltip for browseball the first time user uses the browser
    private void showBrowseBallTooltip() {

        // Declare the inner usage tooltip views
        RelativeLayout scrim1Layout;
        RelativeLayout scrim2Layout;
        RelativeLayout scrim3Layout;
        ImageView scrim1Button;
        ImageView scrim2Button;
        ImageView scrim3Button;

        // Declare the animators for the tooltips
        ValueAnimator showScrim1;
        ValueAnimator hideScrim1;
        ValueAnimator showScrim2;
        ValueAnimator hideScrim2;
        ValueAnimator showScrim3;
        ValueAnimator hideScrim3;

        // Inflate the browseball tooltips scrim
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        browseBallTooltip = (RelativeLayout) inflater.inflate(R.layout.service_browseball_tooltip, null);

        // Init the inner usage tooltip views
        scrim1Layout = (RelativeLayout) browseBallTooltip.findViewById(R.id.scrim1);
        scrim2Layout = (RelativeLayout) browseBallTooltip.findViewById(R.id.scrim2);
        scrim3Layout = (RelativeLayout) browseBallTooltip.findViewById(R.id.scrim3);
        scrim1Button = (ImageView) browseBallTooltip.findViewById(R.id.scrim1_button);
        scrim2Button = (ImageView) browseBallTooltip.findViewById(R.id.scrim2_button);
        scrim3Button = (ImageView) browseBallTooltip.findViewById(R.id.scrim3_button);

        // Initialize animators
        showScrim1 = ValueAnimator.ofFloat(0.0f, 1.0f);
        showScrim1.addUpdateListener(new FirstScrimFadeInUpdater(this, scrim1Layout));
        showScrim1.setDuration(200);
        hideScrim1 = ValueAnimator.ofFloat(1.0f, 0.0f);
        hideScrim1.addUpdateListener(new FirstScrimFadeOutUpdater(this, scrim1Layout));
        hideScrim1.addListener(new FirstScrimHideListener(this, scrim1Layout));
        hideScrim1.setDuration(200);
        showScrim2 = ValueAnimator.ofFloat(0.0f, 1.0f);
        showScrim2.addUpdateListener(new SecondScrimFadeInUpdater(this, scrim2Layout));
        showScrim2.addListener(new TooltipShowListener(this, scrim2Layout));
        showScrim2.setDuration(200);
        hideScrim2 = ValueAnimator.ofFloat(1.0f, 0.0f);
        hideScrim2.addUpdateListener(new SecondScrimFadeOutUpdater(this, scrim2Layout));
        hideScrim2.addListener(new SecondScrimHideListener(this, scrim2Layout));
        hideScrim2.setDuration(200);
        showScrim3 = ValueAnimator.ofFloat(0.0f, 1.0f);
        showScrim3.addUpdateListener(new ThirdScrimFadeInUpdater(this, scrim3Layout));
        showScrim3.addListener(new TooltipShowListener(this, scrim3Layout));
        showScrim3.setDuration(200);
        hideScrim3 = ValueAnimator.ofFloat(1.0f, 0.0f);
        hideScrim3.addUpdateListener(new ThirdScrimFadeOutUpdater(this, scrim3Layout));
        hideScrim3.addListener(new TooltipFinishListener(this));
        hideScrim3.setDuration(200);

        // Add the browseball tooltips scrim
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
        browseBallTooltip.setVisibility(View.VISIBLE);
        // Added as its own full-screen window, so finishTooltip must remove it.
        windowManager.addView(browseBallTooltip, params);

        // Fade in the first tooltip
        scrim1Layout.setAlpha(0.0f);
        scrim1Layout.setVisibility(View.VISIBLE);
        showScrim1.start();

        // Connect the listeners
        scrim1Button.setOnClickListener(new FirstScrimButtonListener(this, hideScrim1, showScrim2));
        scrim2Button.setOnClickListener(new SecondScrimButtonListener(this, hideScrim2, showScrim3));
        scrim3Button.setOnClickListener(new ThirdScrimButtonListener(this, hideScrim3));
    }

    /**
     * The first-run flag is committed before showBrowseBall is called, otherwise showBrowseBall
     * would show the tooltip again.
     */
    final void finishTooltip() {

        // Bounce the browseball
        playBallBounce();

        // Open the URLs received during the tooltip
        for (String url : pendingUrls) {

            openUrlOrQueue(url);
        }

        // Flag the user as having completed the tooltip
        stackPrefsEditor.putBoolean(PreferenceKey.HAS_SHOWN_BROWSEBALL_TOOLTIP.getKey(), true);
        stackPrefsEditor.commit();

        // Remove the browseBallTooltip
        windowManager.removeView(browseBallTooltip);

        // Show the browseball so the user can finally use the browser.
        showBrowseBall();

        // Clear pending URLs
        pendingUrls.clear();
    }

    // Setup and add initial browseball view
    private void showBrowseBallView() {

        if (chatheadParams == null) {

            // Create chathead layout parameters
            chatheadParams = new WindowManager.LayoutParams(AppUtils.dpToPixels(StackService.this, 80), AppUtils.dpToPixels(StackService.this, 80),
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            chatheadParams.gravity = Gravity.TOP | Gravity.LEFT;
            chatheadParams.x = settingsPrefs.getInt(PreferenceKey.CHATHEAD_X.getKey(), 200);
            chatheadParams.y = settingsPrefs.getInt(PreferenceKey.CHATHEAD_Y.getKey(), 120);
        }

        // Added hidden; showBrowseBall makes it visible with a fade.
        browseBallView.setVisibility(View.GONE);
        circleHolder.setVisibility(View.GONE);

        // Add chathead layout
        windowManager.addView(browseBallView, chatheadParams);

        // Mark browseball as added
        browseBallShown = true;
    }

    // Return the windowmanager instance
    public WindowManager getWindowManager() {
        return (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    // Setup listener to handle browseball touches
    private void setupBrowseBallTouch() {
        circleHolder.setOnTouchListener(new ChatHeadTouchListener(this));
    }

    // Open the share screen for a page
    public void openShareActivity(String title, String url) {

        Intent intent = new Intent(getBaseContext(), ShareActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);

        // Minimize stack
        minimizeStack();
    }

    // Closes all opened tabs
    public void closeAllTabs() {

        // Remove all views from the container and destroy them
        for (OverlayBrowserView webView : overlayBrowsers) {
            overlayContainer.removeView(webView);
            webView.destroyWebView();
        }

        // Clear all references
        overlayContainer.removeAllViews();
        overlayBrowsers.clear();

        // Clear all urls
        queuedUrls.clear();
        pendingUrls.clear();

        // Reset badge count
        badgeCount = 0;

        // Clear the queue without opening it
        flushQueue(false);

        fadeBrowseBallOut();
        hideOverlayContainer();
        setBadgeCount(0);
        // true also removes the notification posted by showForegroundNotification.
        stopForeground(true);

        // Schedule the delayed task after two minutes
        delayHandler.postDelayed(new KillServiceRunnable(this), 120000L);
    }

    // Stop the service and kill its process
    public void killServiceProcess() {

        // Stop the service
        this.stopSelf();

        // Kill the service process
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            String serviceName = getPackageName() + ":service";
            if (processInfo.processName.equals(serviceName)) {
                android.os.Process.killProcess(processInfo.pid);
                break;
            }
        }
    }

    // Compute the side zone for the browseball, either free floating or left/right edge.
    // Zones: 10=left side, 20=right side, 30= free
    private int computeSideZone() {

        // Get the dimensions of the device screen
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // Set the side zone
        int sideZone = 30;
        if (chatheadParams.x <= 0) {
            sideZone = 10;
        } else if (chatheadParams.x + AppUtils.dpToPixels(StackService.this, 100) >= width) {
            sideZone = 20;
        }

        return sideZone;
    }

    // Animate the browseball to the edge it is located at
    final void animateBallToSide() {

        int sideZone = computeSideZone();
        switch (sideZone) {

            // Left side
            case 10:
                animateBallLeft();
                break;
            // Right side
            case 20:
                animateBallRight();
                break;
        }
    }

    // Dock the ball at the left edge
    private void animateBallLeft() {

        // Margin animator
        if (marginAnimator != null && marginAnimator.isRunning()) {
            marginAnimator.cancel();
        }
        marginAnimator = ValueAnimator.ofInt(0, AppUtils.dpToPixels(StackService.this, 30));
        marginAnimator.addUpdateListener(new BallDockLeftUpdater(this));
        marginAnimator.setDuration(600);
        marginAnimator.start();

        // Second animator
        ValueAnimator leftMarginAnimator = ValueAnimator.ofInt(AppUtils.dpToPixels(StackService.this, 50),
                AppUtils.dpToPixels(StackService.this, 20));
        leftMarginAnimator.addUpdateListener(new BadgeDockLeftUpdater(this));
        leftMarginAnimator.setDuration(600);
        leftMarginAnimator.start();

        // Set the current side zone
        ballSideZone = 10;
    }

    // Undo the left edge docking
    final void animateBallOffLeftEdge() {

        if (marginAnimator != null && marginAnimator.isRunning()) {
            marginAnimator.cancel();
        }
        marginAnimator = ValueAnimator.ofInt(AppUtils.dpToPixels(StackService.this, 30), 0);
        marginAnimator.addUpdateListener(new BallOffLeftUpdater(this));
        marginAnimator.setDuration(50);
        marginAnimator.start();

        ValueAnimator leftMarginAnimator = ValueAnimator.ofInt(AppUtils.dpToPixels(StackService.this, 20),
                AppUtils.dpToPixels(StackService.this, 50));
        leftMarginAnimator.addUpdateListener(new BadgeOffLeftUpdater(this));
        leftMarginAnimator.setDuration(50);
        leftMarginAnimator.start();

        // Set the new side zone
        ballSideZone = 30;
    }

    // Dock the ball at the right edge
    private void animateBallRight() {

        // Margin animator
        if (marginAnimator != null && marginAnimator.isRunning()) {
            marginAnimator.cancel();
        }
        marginAnimator = ValueAnimator.ofInt(0, AppUtils.dpToPixels(StackService.this, 30));
        marginAnimator.addUpdateListener(new BallDockRightUpdater(this));
        marginAnimator.setDuration(600);
        marginAnimator.start();

        // Second animator
        ValueAnimator leftMarginAnimator = ValueAnimator.ofInt(AppUtils.dpToPixels(StackService.this, 50),
                AppUtils.dpToPixels(StackService.this, 30));
        leftMarginAnimator.addUpdateListener(new BadgeDockRightUpdater(this));
        leftMarginAnimator.setDuration(600);
        leftMarginAnimator.start();

        // Set side zone
        ballSideZone = 20;
    }

    // Undo the right edge docking
    final void animateBallOffRightEdge() {

        if (marginAnimator != null && marginAnimator.isRunning()) {
            marginAnimator.cancel();
        }
        marginAnimator = ValueAnimator.ofInt(AppUtils.dpToPixels(StackService.this, 30), 0);
        marginAnimator.addUpdateListener(new BallOffRightUpdater(this));
        marginAnimator.setDuration(50);
        marginAnimator.start();

        // Second animator
        ValueAnimator leftMarginAnimator = ValueAnimator.ofInt(AppUtils.dpToPixels(StackService.this, 30),
                AppUtils.dpToPixels(StackService.this, 50));
        leftMarginAnimator.addUpdateListener(new BadgeOffRightUpdater(this));
        leftMarginAnimator.setDuration(600);
        leftMarginAnimator.start();

        // Set side zone
        ballSideZone = 30;
    }

    // Animate the badge
    private void animateBadgeFlip() {

        if (badgeFlipAnimator != null && badgeFlipAnimator.isRunning()) {
            badgeFlipAnimator.cancel();
        }

        badgeFlipAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(StackService.this, R.anim.flip);
        badgeFlipAnimator.setTarget(badge);
        badgeFlipAnimator.setDuration(1000);
        badgeFlipAnimator.start();
    }

    // Animate expanding the ball
    final void expandBallWidth() {

        if (sizeAnimator != null && sizeAnimator.isRunning()) {
            sizeAnimator.cancel();
        }

        ViewGroup.LayoutParams params = chatheadIdle.getLayoutParams();
        int endWidth = (int) (AppUtils.dpToPixels(StackService.this, 78) * 1.2);
        sizeAnimator = ValueAnimator.ofInt(params.width, endWidth);
        sizeAnimator.addUpdateListener(new IdleBallExpandUpdater(this, params));
        sizeAnimator.setDuration(200);
        sizeAnimator.start();
    }

    // Return ball to normal size
    final void shrinkBallWidth() {

        if (sizeAnimator != null && sizeAnimator.isRunning()) {
            sizeAnimator.cancel();
        }

        ViewGroup.LayoutParams params = chatheadIdle.getLayoutParams();
        int endWidth = AppUtils.dpToPixels(StackService.this, 78);
        sizeAnimator = ValueAnimator.ofInt(params.width, endWidth);
        sizeAnimator.addUpdateListener(new IdleBallShrinkUpdater(this, params));
        sizeAnimator.setDuration(200);
        sizeAnimator.start();
    }

    // Bounce the ball through a chain of width animations
    private void playBallBounce() {

        if (AppConfig.sdkVersion > Build.VERSION_CODES.JELLY_BEAN) {
            ViewGroup.LayoutParams params = chatheadIdle.getLayoutParams();
            int firstWidth = AppUtils.dpToPixels(StackService.this, 90);
            int secondWidth = (int) (AppUtils.dpToPixels(StackService.this, 78) * 1.2);
            int thirdWidth = AppUtils.dpToPixels(StackService.this, 100);
            int finalWidth = AppUtils.dpToPixels(StackService.this, 78);
            ValueAnimator firstStep = ValueAnimator.ofInt(params.width, firstWidth);
            ValueAnimator secondStep = ValueAnimator.ofInt(firstWidth, secondWidth);
            ValueAnimator thirdStep = ValueAnimator.ofInt(secondWidth, thirdWidth);
            ValueAnimator finalStep = ValueAnimator.ofInt(thirdWidth, finalWidth);

            // Each step starts the next one when it ends
            firstStep.addUpdateListener(new BounceFirstStepUpdater(this, params));
            firstStep.addListener(new StartSecondStepListener(this, secondStep));
            secondStep.addUpdateListener(new BounceSecondStepUpdater(this, params));
            secondStep.addListener(new StartThirdStepListener(this, thirdStep));
            thirdStep.addUpdateListener(new BounceThirdStepUpdater(this, params));
            thirdStep.addListener(new StartFinalStepListener(this, finalStep));
            finalStep.addUpdateListener(new BounceFinalStepUpdater(this, params));
            firstStep.setDuration(100);
            secondStep.setDuration(120);
            thirdStep.setDuration(180);
            finalStep.setDuration(200);
            firstStep.start();
        }
    }

    // Reset browseball to initial state with no animations
    private void resetLoadingState() {

        // Stop the animations
        if (blueGrowAnimator != null && blueGrowAnimator.isRunning()) {
            blueGrowAnimator.cancel();
        }
        if (greenGrowAnimator != null && greenGrowAnimator.isRunning()) {
            greenGrowAnimator.cancel();
        }

        // Flag no more loading
        loadingShown = false;

        // Show original image
        growGreenNext = true;
        showIdleBall();
    }

    // Flag the browseball as loading
    private void markLoading() {
        loadingShown = true;
        growGreenNext = true;
    }

    // Update the browseball images for the current state
    final void updateBallVisibility() {

        if (!loadingShown) {

            showIdleBall();
        } else {

            if (showChatheadIdle) {
                chatheadBlueBlank.setVisibility(View.VISIBLE);
                chatheadIdle.setVisibility(View.GONE);
            }

            // Animate green
            if (this.growGreenNext) {
                animateGreenNoBorderGrow();

                // Animate blue
            } else {
                animateBlueNoBorderGrow();
            }
        }
    }

    // Grow the blue image without border over the ball
    private void animateBlueNoBorderGrow() {

        // Make the layout small again
        ViewGroup.LayoutParams params = chatheadBlueNoBorder.getLayoutParams();
        params.width = 0;
        params.height = 0;
        chatheadBlueNoBorder.requestLayout();
        chatheadBlueNoBorder.setVisibility(View.VISIBLE);

        // Animate it
        chatheadBlueNoBorder.bringToFront();
        blueGrowAnimator = ValueAnimator.ofInt(0, chatheadIdle.getWidth());
        blueGrowAnimator.addUpdateListener(new BlueGrowUpdater(this, params));
        blueGrowAnimator.addListener(new BlueGrowEndListener(this));
        blueGrowAnimator.setDuration(700);
        blueGrowAnimator.start();
    }

    // Grow the green image without border over the ball
    private void animateGreenNoBorderGrow() {

        // Make the layout small again
        ViewGroup.LayoutParams params = chatheadGreenNoBorder.getLayoutParams();
        params.width = 0;
        params.height = 0;
        chatheadGreenNoBorder.requestLayout();
        chatheadGreenNoBorder.setVisibility(View.VISIBLE);

        // Animate it
        chatheadGreenNoBorder.bringToFront();
        greenGrowAnimator = ValueAnimator.ofInt(0, chatheadIdle.getWidth());
        greenGrowAnimator.addUpdateListener(new GreenGrowUpdater(this, params));
        greenGrowAnimator.addListener(new GreenGrowEndListener(this));
        greenGrowAnimator.setDuration(700);
        greenGrowAnimator.start();
    }

    // Show only the idle image of the ball
    private void showIdleBall() {

        showChatheadIdle = false;
        growGreenNext = true;
        chatheadIdle.setVisibility(View.VISIBLE);
        chatheadIdle.bringToFront();
        for (View view : chatheadViews) {
            view.setVisibility(View.GONE);
        }
    }

    // Whether the stack is visible
    final boolean isOverlayVisible() {
        return overlayContainer.getVisibility() == View.VISIBLE;
    }

    // Get ad filter
    public AdFilter getAdFilter() {
        return adFilter;
    }

    // Update badge and tab order for a tab while the stack is hidden
    public void onTabTapped(OverlayBrowserView view) {

        if (overlayBrowsers.contains(view)) {

            if (pauseWebViews) {
                view.getWebview().pauseTimers();
                view.getWebview().onPause();
            }

            if (!isOverlayVisible()) {

                badgeCount++;
                setBadgeCount(badgeCount);
                animateBadgeFlip();

                if (allTabsLoaded()) {
                    resetLoadingState();
                }

                moveTabToFront(view);
                layoutTabMargins();

                refreshTouchListeners();
            }
        }
    }

    // Returns true if all tabs have finished loading
    private boolean allTabsLoaded() {

        for (OverlayBrowserView tab : overlayBrowsers) {
            if (!tab.isPageFinished()) {
                return false;
            }
        }

        return true;
    }

    // Move the tab in front of the first tab that has not finished loading
    private void moveTabToFront(OverlayBrowserView view) {

        if (overlayBrowsers.size() >= 2) {

            // Find the first tab that has not finished loading
            int slot = overlayBrowsers.size();
            for (int i = 0; i < overlayBrowsers.size(); i++) {

                OverlayBrowserView tab = overlayBrowsers.get(i);
                if (!tab.isPageFinished()) {
                    slot = i;
                    break;
                }
            }

            // Remove the selected view; a slot behind it moves up by one
            if (overlayBrowsers.indexOf(view) < slot) {
                slot--;
            }
            overlayBrowsers.remove(view);

            // Insert it at the slot, otherwise add to end.
            if (slot < overlayBrowsers.size()) {
                overlayBrowsers.add(slot, view);
            } else {
                overlayBrowsers.add(view);
            }

            // Reorder the views to match the list
            Collections.reverse(overlayBrowsers);
            for (OverlayBrowserView childView : overlayBrowsers) {
                childView.bringToFront();
            }
            Collections.reverse(overlayBrowsers);
        }
    }

    // Reset the badge count
    private void resetBadge() {
        badgeCount = 0;
        setBadgeCount(badgeCount);
    }

    // Show the tooltip for the overlay browser
    final void showOverlayBrowserTooltip() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        RelativeLayout tooltipLayout = (RelativeLayout) inflater.inflate(R.layout.service_overlaybrowser_tooltip, null);
        ImageView tooltipImage = (ImageView) tooltipLayout.findViewById(R.id.tooltip_img);
        RelativeLayout scrimLayout = (RelativeLayout) tooltipLayout.findViewById(R.id.scrim);

        ValueAnimator showScrim = ValueAnimator.ofFloat(0.0f, 1.0f);
        showScrim.addUpdateListener(new TooltipFadeInUpdater(this, scrimLayout));
        showScrim.addListener(new TooltipShowListener(this, scrimLayout));
        showScrim.setDuration(200);
        ValueAnimator hideScrim = ValueAnimator.ofFloat(1.0f, 0.0f);
        hideScrim.addUpdateListener(new TooltipFadeOutUpdater(this, scrimLayout));
        hideScrim.addListener(new RemoveViewEndListener(this, scrimLayout, tooltipLayout));
        hideScrim.setDuration(200);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
        tooltipLayout.setVisibility(View.VISIBLE);
        windowManager.addView(tooltipLayout, params);
        showScrim.start();
        tooltipImage.setOnClickListener(new GestureToggleClickListener(this, hideScrim, tooltipImage));

        // Flag the tooltip as shown
        stackPrefsEditor.putBoolean(PreferenceKey.HAS_SHOWN_OVERLAY_BROWSER_TOOLTIP_2.getKey(), true);
        stackPrefsEditor.apply();
    }

    // Open a new window requested by a page in a new tab at the front of the stack
    public void openNewWindow(Message message) {

        OverlayBrowserView view = new OverlayBrowserView(this, "");
        OverlayWebView webview = view.getWebview();
        ((WebView.WebViewTransport) message.obj).setWebView(webview);
        message.sendToTarget();
        overlayContainer.addView(view);
        overlayBrowsers.add(0, view);
        applyColorThemes();
        refreshTouchListeners();
        layoutTabs();
    }

    // Get password store
    public PasswordStore getPasswordStore() {
        return passwordStore;
    }
}
