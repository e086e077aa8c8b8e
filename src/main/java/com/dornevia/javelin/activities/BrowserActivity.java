/*
 * Runs the browser's main screen. It owns every tab's web view through TabManager, along with the
 * url bar, the left and right drawers, the sliding prompts and the bar animations, and it keeps
 * its state in the "settings" preferences through one shared editor. Intents, saved tabs and URLs
 * left in preferences by other screens all become tabs through openNewTab, then createTab and
 * createWebView, and finally loadUrl. WebView callbacks such as onPageStarted, onPageFinished and
 * onReceivedTitle come back here to update the bar, history and saved tabs. Call order matters:
 * onCreate builds everything in initialize, onPause stamps times and consumes one-shot intent
 * flags, and onResume replays pending work. Many preference keys act as one-shot flags that one
 * method sets and another consumes.
 */
package com.dornevia.javelin.activities;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Browser;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.melnykov.fab.FloatingActionButton;
import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.helpers.browseractivity.BrowserPagerAdapter;
import com.dornevia.javelin.activities.helpers.browseractivity.KeyedValueStore;
import com.dornevia.javelin.activities.helpers.browseractivity.PasswordStore;
import com.dornevia.javelin.activities.helpers.browseractivity.SpeedDialJSInterface;
import com.dornevia.javelin.activities.helpers.browseractivity.SuggestionAdapter;
import com.dornevia.javelin.activities.helpers.browseractivity.SuggestionProvider;
import com.dornevia.javelin.activities.helpers.browseractivity.TabManager;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.IntervalOptions;
import com.dornevia.javelin.common.KeyboardLayoutHelper;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.Prefs;
import com.dornevia.javelin.common.ProgressAnimator;
import com.dornevia.javelin.common.UsageSettings;
import com.dornevia.javelin.account.AccountApi;
import com.dornevia.javelin.account.ServerLocator;
import com.dornevia.javelin.settings.adblock.AdFilter;
import com.dornevia.javelin.bookmark.Bookmark;
import com.dornevia.javelin.bookmark.BookmarkFolder;
import com.dornevia.javelin.bookmark.BookmarkItem;
import com.dornevia.javelin.bookmark.BookmarkUtils;
import com.dornevia.javelin.history.HistoryEntry;
import com.dornevia.javelin.history.HistoryStore;
import com.dornevia.javelin.sync.AccountSync;
import com.dornevia.javelin.common.proxy.ProxySettings;
import com.dornevia.javelin.core.sync.SpeedDialStore;
import com.dornevia.javelin.core.sync.SyncClient;
import com.dornevia.javelin.custom.BrowserChromeClient;
import com.dornevia.javelin.custom.BrowserDownloadListener;
import com.dornevia.javelin.custom.BrowserWebView;
import com.dornevia.javelin.custom.TabWebViewClient;
import com.dornevia.javelin.services.StackService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class listens to its own drawer, so opening a drawer resets search state, closing it
 * refreshes the tab list, and starting a drag syncs the drawer checkboxes.
 */
@SuppressWarnings("deprecation")
public class BrowserActivity extends FragmentActivity implements DrawerLayout.DrawerListener {

    /**
     * Adapter for the autocomplete list, built over autocompleteItems in setupAutocomplete.
     */
    SuggestionAdapter suggestionAdapter;

    SuggestionProvider suggestionProvider;

    /**
     * For each tab id, holds a context menu resource plus an image URL as first value and a link
     * URL as second value. handleLongPress and showUrlOptions store them; onCreateContextMenu and
     * onContextItemSelected read them back.
     */
    KeyedValueStore keyedValueStore;

    FrameLayout webViewHolder;

    RelativeLayout urlBar;

    Rect windowRect;

    EditText urlEditText;

    ImageView refreshButton;

    ImageView stopButton;

    ProgressBar progressBar;

    CookieManager cookieManager;

    ProgressBar spiritProgressBar;

    /**
     * Set to a fixed default in setupUserAgent, after which UserAgentLoader runs on a new thread
     * with this activity.
     */
    String userAgent;

    RelativeLayout screenLayout;

    /**
     * Set at once by showStartPage and cleared at once by the hide methods, before their fade
     * animations finish, so callers see the new state right away.
     */
    boolean startPageVisible;

    ProgressDialog findProgressDialog;

    /**
     * True between startFindOnPage and clearFindState; FindTextOnPageJSInterface ignores match
     * counts while it is false.
     */
    boolean findModeActive;

    /**
     * Together with lastFindText, lets findTextOnPage choose between moving to the next match,
     * starting a new highlight, and first injecting the highlighter script.
     */
    private boolean findHighlightActive;

    private String lastFindText;

    private Animation slideInLeftAnimation;

    /**
     * Holds the delayed runnable that shows the slow-loading prompt. loadUrl clears it on every
     * load, and setTabProgress clears it once the current tab passes 10 percent.
     */
    private Handler slowLoadHandler;

    private TextView slowLoadingReloadButton;

    RelativeLayout slowProgressPrompt;

    private ValueAnimator slowProgressAnimator;

    private ValueAnimator passwordPromptAnimator;

    /**
     * True from showSlowProgressPrompt until hideSlowProgressPrompt; loadUrl checks it to hide a
     * prompt left from an earlier load.
     */
    private boolean slowProgressShown;

    private boolean passwordPromptShown;

    RelativeLayout startPageLayout;

    private ValueAnimator actionBarAnimator;

    /**
     * All its pending callbacks and messages are removed in onPause.
     */
    private Handler deferredHandler;

    /**
     * Created in initPrefs; getTabManager creates one on demand if it is asked for earlier.
     */
    TabManager tabManager;

    BrowserPagerAdapter pagerAdapter;

    PasswordStore passwordStore;

    RelativeLayout passwordPrompt;

    private TextView savePasswordButton;

    private TextView dontSavePasswordButton;

    ViewPager drawerViewPager;

    private TextView drawerTitle;

    private RelativeLayout tabsTabUnderline;

    private RelativeLayout bookmarksTabUnderline;

    private RelativeLayout historyTabUnderline;

    FloatingActionButton closeAllTabsButton;

    private Animation slideInRightAnimation;

    Animation slideUpAnimation;

    Animation slideDownAnimation;

    Animation fadeOutAnimation;

    Animation fadeInAnimation;

    /**
     * The "settings" store. Nearly every flag this class reads or writes lives here, and the
     * single settingsEditor below is reused by all writers, sometimes with commit and sometimes
     * with apply.
     */
    SharedPreferences settings;

    SharedPreferences.Editor settingsEditor;

    /**
     * The three readability stores are emptied every time initPrefs runs, so their contents last
     * only for one instance of this activity.
     */
    SharedPreferences readabilityTitlePrefs;

    SharedPreferences.Editor readabilityTitleEditor;

    SharedPreferences readabilityImagePrefs;

    SharedPreferences.Editor readabilityImageEditor;

    SharedPreferences readabilityTextPrefs;

    SharedPreferences.Editor readabilityTextEditor;

    AdFilter adFilter;

    /**
     * A MainHandler built in initPrefs and handed out through getHandler.
     */
    Handler handler;

    Handler uiHandler;

    ProgressDialog grabbingDialog;

    /**
     * While true, tabs are not saved, titles are not added to history and closing a tab shows no
     * undo bar. updateIncognitoFlag forces it on for users that AppUtils.isAllowed rejects.
     */
    boolean incognitoMode = false;

    /**
     * cancelSpiritTimer cancels it and sets it back to null; resetProxyForTabs calls that whenever
     * it is set.
     */
    Timer spiritTimer = null;

    Timer findTimer = null;

    /**
     * False between onResume and onPause.
     */
    boolean paused = true;

    boolean tabRestoreStarted = false;

    /**
     * Tabs read back by restoreTabs, keyed by stored key, each a Pair of URL and title. Entries
     * are never removed here, so a key stays valid for as long as a tab still waits for it.
     */
    Map savedTabs = new HashMap();

    /**
     * Maps a new tab id to its savedTabs key for tabs created blank whose saved URL has not loaded
     * yet. loadQueuedTab or showTab removes the entry when it loads that URL.
     */
    Map tabsToRestore = new HashMap();

    /**
     * Makes restored tabs load one at a time. It is set after loadQueuedTab starts a load and
     * cleared by onPageFinished, which then starts the next load.
     */
    boolean tabLoadInProgress = false;

    /**
     * Set by enterSearchMode and cleared by exitSearchMode. While it holds, isLayoutPinned returns
     * true and updateSpiritVisibility leaves the url bar buttons alone.
     */
    boolean searchModeActive = false;

    /**
     * The same list object is handed to SuggestionAdapter, so setAutocompleteItems changes it in
     * place rather than replacing it.
     */
    List autocompleteItems = new ArrayList();

    boolean restoreFlag = false;

    /**
     * Keeps restoreTabs from running again while it works. It is set back to true when a restore
     * of stored tabs finishes, and by exitIncognito before it restores.
     */
    boolean canRestoreTabs = true;

    /**
     * Set while the soft keyboard is up; slideInActionBar and hideNavBar do nothing while it
     * holds.
     */
    boolean suppressAutoHide = false;

    /**
     * -1 means there is no current tab, and getCurrentTab then returns null.
     */
    int currentTabId = -1;

    /**
     * Tracks whether showNavBar or hideNavBar last ran its animation, so each one runs only from
     * the opposite state.
     */
    private boolean navBarHidden = false;

    /**
     * Flipped by slideOutActionBar and slideInActionBar; each slides only when the flag says the
     * bar is in the other position.
     */
    private boolean actionBarHidden = false;

    /**
     * Every non-null URL handed to loadUrl, exposed through getLoadedUrls.
     */
    private Set loadedUrls = new HashSet();

    /**
     * Tab ids that currently use the desktop user agent; isDesktopSite and the drawer checkbox
     * read it.
     */
    private List desktopSiteTabs = new ArrayList();

    /**
     * Set while every tab is closed in a loop, so switchFromClosedTab does not treat the last
     * close as the end of browsing and call onLastTabClosed.
     */
    private boolean closingAllTabs = false;

    RelativeLayout darkOverlay;

    // Set while the user waits for a page's text to open the reading page
    boolean waitingForText = false;

    // Spirit sessions end after AppConfig.sessionLimit unless this is set
    boolean proxyUnlimited = false;

    /**
     * Written by the keyboard hooks; finishCollapseForKeyboard reads it to decide whether to
     * collapse once the bar animation has ended.
     */
    private boolean keyboardVisible = false;

    /**
     * The bar height in dp; getActionBarHeight adds the status bar height on KitKat and later.
     */
    public static int actionBarHeightDp() {
        return 56;
    }

    /**
     * Lets another screen hand a URL to this activity without an Intent. loadFakeIntent opens it
     * as an intent URL on the next onResume and then clears both keys.
     */
    public static void saveFakeIntent(final Context context, final String url) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean(PreferenceKey.HAS_FAKE_INTENT.getKey(), true);
        editor.putString(PreferenceKey.FAKE_INTENT_URL.getKey(), url);
        editor.apply();
    }

    public BrowserPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public ViewPager getDrawerViewPager() {
        return drawerViewPager;
    }

    /**
     * Lazily creates the manager, so code that runs before initPrefs still gets a working
     * instance.
     */
    public TabManager getTabManager() {
        if (tabManager == null) {
            tabManager = new TabManager(this);
        }
        return tabManager;
    }

    public Set getLoadedUrls() {
        return loadedUrls;
    }

    public boolean isSlowProgressShown() {
        return slowProgressShown;
    }

    public boolean isActionBarHidden() {
        return actionBarHidden;
    }

    public void setSuppressAutoHide(final boolean suppress) {
        suppressAutoHide = suppress;
    }

    public boolean isNavBarHidden() {
        return navBarHidden;
    }

    public boolean isSearchModeActive() {
        return searchModeActive;
    }

    /**
     * Copies the items into the list the adapter already holds; refreshAutocomplete must run
     * afterwards to redraw it.
     */
    public void setAutocompleteItems(final List items) {
        autocompleteItems.clear();
        autocompleteItems.addAll(items);
    }

    public boolean isRestoreFlag() {
        return restoreFlag;
    }

    /**
     * Boxes the int field, so -1 comes back as an Integer meaning that there is no tab.
     */
    public Integer getCurrentTabId() {
        return currentTabId;
    }

    public void setCurrentTabId(final Integer id) {
        currentTabId = id;
    }

    public AdFilter getAdFilter() {
        return adFilter;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Compares the seconds since the last onPause with AppConfig.sessionLimit. With no stored
     * pause time, the default of 0 makes the gap the whole current time, so the mode is turned
     * off. setSpiritMode does nothing when the mode is already off.
     */
    void checkSessionTimeout() {
        final Long browserPauseTimestamp = settings.getLong(
                PreferenceKey.TIMESTAMP_ON_BROWSER_PAUSE.toString(),
                Long.valueOf(0L));
        if (Long.valueOf(AppUtils.currentTimeSeconds()) - browserPauseTimestamp > AppConfig.sessionLimit) {
            setSpiritMode(false);
        }
    }

    /**
     * The new-task and clear-task flags replace the back stack with the lock screen.
     * launchActivityAndSkipReset keeps the following onPause from resetting intent flags, and the
     * new timestamp starts the next interval.
     */
    private void launchLockscreen() {
        final Intent intent = new Intent(this, LockscreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchActivityAndSkipReset(intent);
        saveLockscreenTimestamp();
    }

    /**
     * Runs in onResume. It locks only when the lock screen is enabled and the stored passcode
     * differs from the default returned for a missing key. Times are seconds, and a missing last
     * timestamp defaults to now, giving a gap of 0. Example: last lock at 1000 and now 1400 give a
     * gap of 400, so the five-minute choice locks (400 > 300) while the fifteen-minute choice does
     * not (400 < 900).
     */
    void checkLockscreen() {
        final Integer intervalChoice = settings.getInt(
                PreferenceKey.LOCKSCREEN_INTERVAL_CHOICE.toString(),
                IntervalOptions.ALWAYS);
        final Boolean useLockscreen = settings.getBoolean(
                PreferenceKey.USE_LOCKSCREEN.toString(), true);
        final String passcode = settings.getString(
                PreferenceKey.PASSCODE.toString(), "9999999");
        final Long currentTimestamp = AppUtils.currentTimeSeconds();
        final Long lastLockscreenTimestamp = settings.getLong(
                PreferenceKey.LAST_LOCKSCREEN_TIMESTAMP.toString(),
                currentTimestamp);
        final Long difference = currentTimestamp - lastLockscreenTimestamp;
        if (useLockscreen && !passcode.equals("9999999")) {
            if (intervalChoice.intValue() == IntervalOptions.ALWAYS.intValue()) {
                // HAS_LEFT_APP is set in onStop and cleared at the end of onResume, so here it is
                // true exactly when the activity was stopped since it last resumed. Under the
                // ALWAYS choice that alone locks, as does a gap above 300 seconds.
                Boolean hasLeftApp = settings.getBoolean(
                        PreferenceKey.HAS_LEFT_APP.toString(), false);
                Log.v("jerky", hasLeftApp.toString());
                if (difference.intValue() > 300) {
                    launchLockscreen();
                }
                if (hasLeftApp) {
                    launchLockscreen();
                }
            } else if (intervalChoice.intValue() == IntervalOptions.ONE_MINUTE
                    .intValue()) {

                if (difference.intValue() > 60) {
                    launchLockscreen();
                }
            } else if (intervalChoice.intValue() == IntervalOptions.FIVE_MINUTES.intValue()) {

                if (difference.intValue() > 300) {
                    launchLockscreen();
                }
            } else if (intervalChoice.intValue() == IntervalOptions.FIFTEEN_MINUTES.intValue()) {

                if (difference.intValue() > 900) {
                    launchLockscreen();
                }
            } else if (intervalChoice.intValue() == IntervalOptions.THIRTY_MINUTES.intValue()) {

                if (difference.intValue() > 1800) {
                    launchLockscreen();
                }
            }
        }
    }

    /**
     * Does nothing in search mode, where enterSearchMode has already hidden both views. On phones,
     * allowed users outside incognito see the spirit layout only while the stored mode is on, and
     * always see the eye. Everyone else sees the spirit layout but not the eye. Tablets always
     * show both.
     */
    void updateSpiritVisibility() {
        if (!searchModeActive) {
            final FrameLayout spiritLayout = (FrameLayout) findViewById(R.id.spiritLayout);
            final ImageView eye = (ImageView) findViewById(R.id.eye);
            if (!AppUtils.isTablet(this)) {
                if (!incognitoMode && AppUtils.isAllowed(this)) {
                    if (isSpiritModeActive()) {
                        spiritLayout.setVisibility(View.VISIBLE);
                    } else {
                        spiritLayout.setVisibility(View.GONE);
                    }
                    eye.setVisibility(View.VISIBLE);
                } else {
                    spiritLayout.setVisibility(View.VISIBLE);
                    eye.setVisibility(View.GONE);
                }
            } else {
                spiritLayout.setVisibility(View.VISIBLE);
                eye.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Slides the screen up by the bar height unless the bar must always show, it is already
     * hidden, actionBarAnimator is running, or the platform is HONEYCOMB or older. The animator
     * goes from 0 to minus the bar height over 400 ms. The top margin check skips the work when
     * the layout already sits fully up.
     */
    public void slideOutActionBar() {
        if (!settings.getBoolean(
                PreferenceKey.ALWAYS_SHOW_ACTION_BAR.getKey(), false) && !actionBarHidden
                && (actionBarAnimator == null || !actionBarAnimator.isRunning())
                && AppConfig.sdkVersion > Build.VERSION_CODES.HONEYCOMB) {
            DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) screenLayout
                    .getLayoutParams();
            if (layoutParams.topMargin != -getActionBarHeight()) {
                ValueAnimator animator = ValueAnimator.ofInt(0,
                        -getActionBarHeight());
                animator.addUpdateListener(new ActionBarSlideOutMarginUpdateListener(
                        this, layoutParams));
                animator.setDuration(400);
                animator.start();
                actionBarHidden = true;
            }
        }
    }

    /**
     * Animates the background height from the navigation bar height to 0 over 400 ms. It runs only
     * on KitKat and later, when the black bar is enabled, the device has no permanent menu key,
     * HIDE_NAV_BAR holds (default true) and the bar is currently marked hidden.
     */
    public void showNavBar() {
        if (!settings.getBoolean(
                PreferenceKey.DO_NOT_SHOW_BLACK_BAR.getKey(), false) && AppConfig.sdkVersion >= Build.VERSION_CODES.KITKAT) {
            if (needsNavBar()) {
                if (settings.getBoolean(
                        PreferenceKey.HIDE_NAV_BAR.getKey(), true)) {
                    if ((navBarHidden) && AppConfig.sdkVersion > Build.VERSION_CODES.HONEYCOMB) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getNavBarBackground()
                                .getLayoutParams();
                        if (layoutParams.topMargin != -getActionBarHeight()) {
                            ValueAnimator navBarAnimator = ValueAnimator
                                    .ofInt(
                                            AppUtils
                                                    .getNavigationBarHeight(this),
                                            0);
                            navBarAnimator
                                    .addUpdateListener(new NavBarShowHeightUpdater(
                                            this, layoutParams));
                            navBarAnimator.setDuration(400);
                            navBarAnimator.start();
                            navBarHidden = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * The reverse of showNavBar. It is also skipped in landscape and while auto-hide is
     * suppressed. It paints the background black, animates 0 up to the navigation bar height,
     * disables scrolling in the current tab, and posts ScrollPageDownTask 500 ms later, after the
     * 400 ms animation would have ended.
     */
    public void hideNavBar() {
        if (!settings.getBoolean(
                PreferenceKey.DO_NOT_SHOW_BLACK_BAR.getKey(), false) && !suppressAutoHide) {
            if (AppConfig.sdkVersion >= Build.VERSION_CODES.KITKAT) {
                if (!AppUtils.isLandscape(this)) {
                    if (needsNavBar()) {
                        if (!navBarHidden && AppConfig.sdkVersion > Build.VERSION_CODES.HONEYCOMB) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getNavBarBackground()
                                    .getLayoutParams();
                            if (layoutParams.topMargin != -getActionBarHeight()) {
                                ValueAnimator navBarAnimator = ValueAnimator.ofInt(
                                        0,
                                        AppUtils.getNavigationBarHeight(this));
                                navBarAnimator
                                        .addUpdateListener(new NavBarHideHeightUpdater(
                                                this, layoutParams));
                                navBarAnimator.setDuration(400);
                                getNavBarBackground().setBackgroundColor(
                                        getResources().getColor(R.color.black));
                                navBarAnimator.start();
                                getCurrentTab().setScrollDisabled(true);
                                new Handler().postDelayed(new ScrollPageDownTask(this),
                                        500);
                                navBarHidden = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs in onResume and after incognito changes. Cookies are refused for allowed users in
     * incognito; otherwise the "cookies" preference decides, with on as the default. Every open
     * tab then reapplies its settings, so existing views pick up the change.
     */
    public void configureCookies() {
        cookieManager = CookieManager.getInstance();
        CookieSyncManager.createInstance(this);
        if (incognitoMode && AppUtils.isAllowed(this)) {
            cookieManager.setAcceptCookie(false);
        } else {
            cookieManager
                    .setAcceptCookie(settings.getBoolean("cookies", true));
        }
        for (final Integer tabId : (List<Integer>) tabManager.getTabOrder()) {
            tabManager.getTab(tabId).configureSettings();
        }
    }

    /**
     * Only acts when there is a current tab. A finished page swaps stop for refresh, every tab's
     * web view and timers resume, and the progress bar is set to the current tab's progress.
     */
    private void resumeTabs() {
        if (getCurrentTab() != null) {
            if (getCurrentTab().getProgress() == 100) {
                stopButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
            }
            for (final Integer tabId : (List<Integer>) tabManager.getTabOrder()) {
                BrowserWebView view = tabManager.getTab(tabId);
                view.onResume();
                view.resumeTimers();
            }
            setTabProgress(currentTabId, getCurrentTab().getProgress());
        }
    }

    /**
     * Ids are gathered first and removed in a second loop, so the tab order list is not changed
     * while it is iterated. The "cache" preference, off by default, decides whether each tab's
     * cache is cleared too.
     */
    private void clearTabs() {
        final boolean clearCache = settings.getBoolean("cache", false);
        final List tabsToRemove = new ArrayList();
        for (final Integer tabId : (List<Integer>) tabManager.getTabOrder()) {
            final BrowserWebView view = tabManager
                    .getTab(tabId);
            if (clearCache) {
                view.clearCache(true);
            }
            view.removeAllViews();
            tabsToRemove.add(tabId);
        }
        for (final Integer tabId : (List<Integer>) tabsToRemove) {
            tabManager.removeTab(tabId);
        }
        updateTabList();
    }

    /**
     * Returns null for -1; otherwise whatever the tab manager holds for the id, which may also be
     * null.
     */
    public BrowserWebView getCurrentTab() {
        if (currentTabId == -1) {
            return null;
        }
        return tabManager.getTab(currentTabId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Detaches the current web view and removes every tab before the activity finishes.
     */
    @Override
    public void finish() {
        webViewHolder.clearDisappearingChildren();
        webViewHolder.removeView(getCurrentTab());
        clearTabs();
        super.finish();
    }

    /**
     * Leaves the bookmarks action mode or closes an open drawer first. Otherwise
     * leaves search mode, goes back in the current tab's history or closes the
     * current tab, and finishes when the start page is visible.
     */
    @Override
    public void onBackPressed() {
        Log.d("jerky", "close");
        // Page 1 of the drawer pager is bookmarks. Inside a subfolder, back goes up one folder
        // even when the drawer is closed.
        if (drawerViewPager.getCurrentItem() == 1 && pagerAdapter.getBookmarksFragment().isInSubfolder()) {
            pagerAdapter.getBookmarksFragment().showParentFolder();
        } else {
            final DrawerLayout drawerLayout = getDrawerLayout();
            if (!drawerLayout.isDrawerOpen(Gravity.LEFT)
                    && !drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                if (searchModeActive) {
                    exitSearchMode();
                    hideAutocomplete();
                } else if (isStartPageVisible()) {
                    finish();
                } else {
                    // A NullPointerException from a missing current tab is swallowed, so back then
                    // does nothing.
                    try {
                        if (!urlBar.isShown()) {
                            slideInActionBar();
                            showNavBar();
                        }
                        // Back uses the tab's own history first. With no history the tab closes,
                        // which finishes the activity when IS_FROM_INTENT is set and shows the
                        // start page when it was the last tab.
                        if (getCurrentTab().isShown()
                                && getCurrentTab().canGoBack()) {
                            getCurrentTab().goBack();
                        } else {
                            closeTab(currentTabId);
                        }
                    } catch (NullPointerException e) {
                    }
                }
            } else {
                drawerLayout.closeDrawers();
            }
        }

    }

    public DrawerLayout getDrawerLayout() {
        return (DrawerLayout) findViewById(R.id.drawer_layout);
    }

    /**
     * Reapplies the translucent bars for the new orientation. Only the current tab gets the text
     * reflow layout: NARROW_COLUMNS when "textreflow" is on, otherwise NORMAL.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTranslucentDecor();
        if (getCurrentTab() == null) {
            Log.d("jerky", "found null A");
        } else {
            if (settings.getBoolean(
                    "textreflow", false)) {
                getCurrentTab().getSettings().setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            } else {
                getCurrentTab().getSettings().setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.NORMAL);
            }
            AppUtils.applyUserLocale(getBaseContext());
        }
    }

    /**
     * Changes window flags only when the platform defines the config_enableTranslucentDecor
     * resource. Landscape drops the translucent navigation bar and, on Lollipop and later, sets a
     * translucent status bar; portrait does the opposite. Drawer padding follows the same split:
     * 10 dp at the bottom in landscape, and the navigation bar height plus 10 dp in portrait.
     */
    public void updateTranslucentDecor() {
        if (AppUtils.isLandscape(this)) {
            showNavBar();
            if (getResources().getIdentifier("config_enableTranslucentDecor",
                    "bool", "android") != 0) {
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                if (AppConfig.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
            applyDrawerPadding();
        } else {
            if (getResources().getIdentifier("config_enableTranslucentDecor",
                    "bool", "android") != 0) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                if (AppConfig.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
            applyDrawerPaddingWithNavBar();
        }
    }

    /**
     * The theme is set before super.onCreate and setContentView. The launch intent is handled
     * after initialize, so the tabs, drawer and url bar exist before it opens a URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppBaseTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initialize();
        processStartIntent();
    }

    /**
     * Leaving incognito first closes its tabs and restores the normal ones. The proxy mode is then
     * turned off if it is on, and users who are not allowed lose their cookies and private data.
     */
    @Override
    protected void onDestroy() {
        if (incognitoMode) {
            exitIncognito();
        }
        setSpiritMode(false);
        clearBrowsingData();
        super.onDestroy();
    }

    /**
     * Asks every tab's web view to free memory before the superclass runs.
     */
    @Override
    public void onLowMemory() {
        for (Integer tabId : (List<Integer>) tabManager.getTabOrder()) {
            tabManager.getTab(tabId).freeMemory();
        }
        super.onLowMemory();
    }

    /**
     * Order: the paused flag and the web views come first, then resetIntentFlags, which may start
     * a queued restored tab. The pause time feeds checkSessionTimeout and the lock timestamp feeds
     * checkLockscreen on the next onResume. History changes are uploaded last.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onPause() {
        super.onPause();
        paused = true;
        pauseWebViews();
        resetIntentFlags();
        saveBrowserPauseTime();
        saveLockscreenTimestamp();
        closeDrawer();
        cancelDeferredHandler();
        syncHistory();
    }

    /**
     * Clears cookies and stored browsing data on exit for users without the
     * full version.
     */
    private void clearBrowsingData() {
        if (!AppUtils.isAllowed(this)) {
            clearCookies();
            clearPrivateData();
        }
    }

    final void closeDrawer() {
        getDrawerLayout().closeDrawers();
    }

    /**
     * Stores seconds, which checkSessionTimeout reads; commit writes synchronously.
     */
    private void saveBrowserPauseTime() {
        Long timestamp = AppUtils.currentTimeSeconds();
        settingsEditor.putLong(PreferenceKey.TIMESTAMP_ON_BROWSER_PAUSE.toString(), timestamp);
        settingsEditor.commit();
    }

    /**
     * From HONEYCOMB on, every tab gets onPause. pauseTimers is called once, on the current tab,
     * because WebView timers are shared by all WebViews in the process.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void pauseWebViews() {
        if (getCurrentTab() != null) {
            if (AppConfig.sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                getCurrentTab().onPause();
                for (Integer tabId : (List<Integer>) tabManager.getTabOrder()) {
                    tabManager.getTab(tabId).onPause();
                }
            }
            getCurrentTab().pauseTimers();
        }
    }

    /**
     * Seconds, compared with the current time by checkLockscreen to measure the lock interval.
     */
    private void saveLockscreenTimestamp() {
        Long timestamp = AppUtils.currentTimeSeconds();
        settingsEditor.putLong(PreferenceKey.LAST_LOCKSCREEN_TIMESTAMP.toString(), timestamp);
        settingsEditor.commit();
    }

    /**
     * One-shot logic. If SKIP_RESETTING_INTENT_ONE_TIME is set by launchActivityAndSkipReset, it
     * is cleared and nothing else happens. Otherwise IS_FROM_INTENT is cleared and the next saved
     * tab may load. Called from onPause and when tabs are opened, closed or shown.
     */
    private void resetIntentFlags() {
        if (settings.getBoolean(PreferenceKey.SKIP_RESETTING_INTENT_ONE_TIME.toString(), false)) {
            settingsEditor.putBoolean(PreferenceKey.SKIP_RESETTING_INTENT_ONE_TIME.toString(), false);
            settingsEditor.commit();
        } else {
            settingsEditor.putBoolean(PreferenceKey.IS_FROM_INTENT.toString(), false);
            settingsEditor.commit();
            loadQueuedTab();
        }
    }

    /**
     * Loads at most one restored tab per call, and only when the activity was not opened from an
     * intent and no restored load is running. It walks tabsToRestore until an entry has a saved
     * URL and a live tab, loads that tab and drops the entry. tabLoadInProgress is set whenever
     * the map was not empty; onPageFinished clears it and calls back here, so saved tabs load one
     * after another.
     */
    private void loadQueuedTab() {
        Log.d("jerky", "trying to load queued tab..");
        if (!settings.getBoolean(PreferenceKey.IS_FROM_INTENT.toString(), false)) {
            if (tabLoadInProgress) {
                Log.d("jerky", "blocked, another tab loading..");
            } else {
                Log.d("jerky", "OK! loading tab..");
                if (tabsToRestore.entrySet().size() != 0) {
                    Iterator iterator = tabsToRestore.entrySet().iterator();
                    int loadedTabId;
                    while (true) {
                        if (!iterator.hasNext()) {
                            loadedTabId = -1;
                            break;
                        }
                        Map.Entry entry = (Map.Entry) iterator.next();
                        Integer tabId = (Integer) entry.getKey();
                        Integer savedTabKey = (Integer) entry.getValue();
                        String url = (String) ((Pair) savedTabs.get(savedTabKey)).first;
                        Log.d("jerky", "loading url on tab id: " + tabId);
                        if (url != null && tabManager.getTab(tabId) != null) {
                            loadUrl(tabId, url);
                            loadedTabId = tabId;
                            break;
                        }
                    }
                    if (loadedTabId != -1) {
                        tabsToRestore.remove(loadedTabId);
                    }
                    tabLoadInProgress = true;
                }
            }
        }
    }

    /**
     * The extras carry a tab id plus one and a download flag. Missing extras throw
     * NullPointerException and leave the defaults; a missing key gives 0, so the origin becomes
     * -1. Example: Origin 3 with an http URL loads it into the tab whose id is 2. Download 1
     * downloads the data URL and closes tabs showing it. Any other data URL opens in a new tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        int download = -1;
        String dataString = intent.getDataString();
        int originTab = -1;
        try {
            originTab = intent.getExtras().getInt("com.jerky.barebones.Origin") - 1;
        } catch (NullPointerException e) {
        }
        try {
            download = intent.getExtras().getInt("com.jerky.barebones.Download");
        } catch (NullPointerException e) {
        }
        if (originTab >= 0 && URLUtil.isNetworkUrl(dataString)) {
            getDrawerLayout().closeDrawers();
            loadUrl(originTab, dataString);
        } else if (download == 1) {
            AppUtils.downloadFile(this, dataString, null, null);
            closeTabsWithUrl(dataString);
        } else if (dataString != null) {
            openIntentUrl(dataString);
            clearFakeIntent();
        }
        super.onNewIntent(intent);
    }

    /**
     * Marks the activity as opened from an intent, so closing this tab finishes it. The exception
     * is when openNewWindowTab set the one-time skip, which is consumed here instead.
     */
    private void openIntentUrl(String url) {
        currentTabId = openNewTab(url, true);
        getDrawerLayout().closeDrawers();
        if (!settings.getBoolean(PreferenceKey.SKIP_SETTING_INTENT_ONE_TIME.toString(), false)) {
            settingsEditor.putBoolean(PreferenceKey.IS_FROM_INTENT.toString(), true);
            settingsEditor.commit();
        } else {
            settingsEditor.putBoolean(PreferenceKey.SKIP_SETTING_INTENT_ONE_TIME.toString(), false);
            settingsEditor.commit();
        }
    }

    /**
     * Needs both the flag and a non-empty URL; either one alone is ignored and left in place.
     */
    private void loadFakeIntent() {
        boolean hasFakeIntent = settings.getBoolean(PreferenceKey.HAS_FAKE_INTENT.getKey(), false);
        String fakeIntentUrl = settings.getString(PreferenceKey.FAKE_INTENT_URL.getKey(), "");
        if (hasFakeIntent && !fakeIntentUrl.equals("")) {
            openIntentUrl(fakeIntentUrl);
            clearFakeIntent();
        }
    }

    private void clearFakeIntent() {
        settingsEditor.putBoolean(PreferenceKey.HAS_FAKE_INTENT.getKey(), false);
        settingsEditor.putString(PreferenceKey.FAKE_INTENT_URL.getKey(), "");
        settingsEditor.apply();
    }

    /**
     * The order carries dependencies. Cookies and the lock and session checks run before the
     * screen refresh. URLs queued by saveFakeIntent, the stack list and the dispatch keys open
     * before ensureCurrentTab, so a home tab is added only when nothing else produced one.
     * HAS_LEFT_APP is cleared last, after checkLockscreen has read it.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onResume() {
        super.onResume();
        paused = false;
        resumeTabs();
        if (getCurrentTab() != null) {
            getCurrentTab().resumeTimers();
        }
        AppUtils.applyUserLocale(getBaseContext());
        configureCookies();
        checkLockscreen();
        checkSessionTimeout();
        updateSpiritButtonText();
        updateLicenseViews();
        showJavelinProTooltip();
        showSyncTooltip();
        updateProCards();
        setupNavBar();
        restoreChromeState();
        checkDefaultBrowserCard();
        updateSpiritVisibility();
        loadFakeIntent();
        openStackUrls();
        handleDispatchUrl();
        ensureCurrentTab();
        applyPromptPadding();
        syncBookmarksIfDue();
        collapseBookmarks();
        syncSpeedDial();
        hideFakeStatusBar();
        selectCurrentDrawerTab();
        settingsEditor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(),
                false);
        settingsEditor.commit();
    }

    /**
     * Reapplies the header and underline for the pager's current page: 0 is tabs, 1 is bookmarks
     * and anything else is history.
     */
    final void selectCurrentDrawerTab() {
        if (getDrawerViewPager().getCurrentItem() == 0) {
            selectTabsTab();
        } else if (getDrawerViewPager().getCurrentItem() == 1) {
            selectBookmarksTab();
        } else {
            selectHistoryTab();
        }
    }

    private void collapseBookmarks() {
        getPagerAdapter().getBookmarksFragment().reloadBookmarks(false);
    }

    /**
     * Runs only after sync is enabled and while the tooltip flag is unset; this method reads the
     * flag but does not set it. Home tabs are reloaded first, so their URL picks up the sync user
     * id that getHomeUrl adds.
     */
    private void showSyncTooltip() {

        boolean isSynced = isSyncEnabled();
        boolean hasShownSyncTooltip = settings
                .getBoolean(
                        PreferenceKey.HAS_SHOWN_SYNC_TOOLTIP.getKey(),
                        false);

        if (isSynced && !hasShownSyncTooltip) {
            refreshHomeTabs();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.one_more_step)).setMessage(
                    getString(R.string.sync_success));
            builder.setPositiveButton("Ok",
                    new SyncTooltipDismissListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Reloads, with getHomeUrl, every tab whose URL starts with the default homepage prefix, so a
     * changed query such as the sync user id takes effect.
     */
    public void refreshHomeTabs() {
        for (Integer tabId : (List<Integer>) tabManager.getTabOrder()) {
            BrowserWebView tab = tabManager.getTab(tabId);
            if (tab.getUrl() != null
                    && tab.getUrl().startsWith("http://home.browser.example")) {
                loadUrl(tabId, getHomeUrl());
            }
        }
    }

    private boolean isSyncEnabled() {
        return SyncClient.isSynced(this);
    }

    /**
     * Pushes the speed dial JSON only when SHOULD_SYNC_SPEEDDIAL was raised, then clears the flag,
     * so each change is sent once.
     */
    private void syncSpeedDial() {
        if (isSyncEnabled()) {
            boolean shouldSyncSpeedDial = settings.getBoolean(
                    PreferenceKey.SHOULD_SYNC_SPEEDDIAL
                            .getKey(),
                    false);
            if (shouldSyncSpeedDial) {
                SyncClient.syncSpeedDial(this,
                        SpeedDialStore
                                .getSpeedDialJson(this));
                settingsEditor
                        .putBoolean(
                                PreferenceKey.SHOULD_SYNC_SPEEDDIAL
                                        .getKey(),
                                false);
                settingsEditor.apply();
            }
        }
    }

    /**
     * Upload follows the SHOULD_SYNC_BOOKMARK flag. A fetch happens when more than 120 seconds
     * have passed since the stored sync time. Example: last sync at 1000 and now 1100 give a gap
     * of 100, so nothing is fetched; at 1121 the gap is 121 and a fetch runs.
     */
    private void syncBookmarksIfDue() {
        if (isSyncEnabled()) {
            long lastSyncTime = settings.getLong(
                    PreferenceKey.LAST_BOOKMARK_SYNC_TIMESTAMP
                            .getKey(),
                    0L);
            boolean shouldSync = AppUtils.currentTimeSeconds()
                    - lastSyncTime > 120L;
            if (settings
                    .getBoolean(
                            PreferenceKey.SHOULD_SYNC_BOOKMARK.getKey(),
                            false)) {
                SyncClient.syncBookmarks(this,
                        BookmarkUtils.loadBookmarks(this),
                        new BookmarkSyncResetRunnable(this));
            }
            if (shouldSync) {
                fetchBookmarks();
            }
        }
    }

    public void fetchBookmarks() {
        SyncClient.fetchBookmarks(this,
                new BookmarkSyncTimestampRunnable(this));
    }

    /**
     * Uploads history entries newer than the stored server timestamp. Lists over 100 are cut to
     * their last 10 entries on a first sync (timestamp 0) and to their last 100 otherwise.
     * Example: 250 entries with timestamp 0 keep positions 240 to 249.
     */
    private void syncHistory() {

        if (isSyncEnabled()) {
            Long latestTimestamp = SyncClient.getHistoryTimestamp(this);
            List deltaHistory = HistoryStore.queryAfter(this,
                    latestTimestamp);

            // Limit the amount of history uploaded at once
            if (deltaHistory.size() > 100 && latestTimestamp == 0L) {
                deltaHistory = deltaHistory.subList(
                        deltaHistory.size() - 10, deltaHistory.size());

            } else if (deltaHistory.size() > 100) {
                deltaHistory = deltaHistory.subList(deltaHistory.size() - 100,
                        deltaHistory.size());

            }

            if (deltaHistory.size() > 0) {
                SyncClient.uploadHistory(this, deltaHistory,
                        new HistorySyncTimestampRunnable(this));
            }
        }
    }

    /**
     * Opens the home page only when no tab is current, which is why it runs after every other
     * source of tabs in onResume.
     */
    private void ensureCurrentTab() {
        if (getCurrentTab() == null) {
            openNewTab(getHomeUrl(), true);
        }
    }

    /**
     * Reads the three dispatch keys and clears them before acting, so each dispatch is handled
     * once. The URL goes into the current tab only when the flag was set, the URL is non-empty and
     * a tab exists. Otherwise the stored tab id gets progress 0, which only moves the bar when
     * that id is the current one.
     */
    private void handleDispatchUrl() {
        String dispatchUrl = settings
                .getString(
                        PreferenceKey.INTENT_DISPATCH_URL
                                .getKey(), "");
        boolean willOpenInCurrentTab = settings
                .getBoolean(
                        PreferenceKey.WILL_OPEN_INTENT_DISPATCH_URL
                                .getKey(),
                        false);
        int dispatchTabId = settings
                .getInt(PreferenceKey.INTENT_DISPATCH_TAB_ID
                        .getKey(), -1);

        settingsEditor.putString(
                PreferenceKey.INTENT_DISPATCH_URL.getKey(), "");
        settingsEditor.putBoolean(
                PreferenceKey.WILL_OPEN_INTENT_DISPATCH_URL
                        .getKey(), false);
        settingsEditor.putInt(
                PreferenceKey.INTENT_DISPATCH_TAB_ID.getKey(), -1);
        settingsEditor.apply();

        if (willOpenInCurrentTab && !dispatchUrl.equals("")
                && getCurrentTab() != null) {
            Prefs.recentUrls.add(dispatchUrl);
            loadUrl(getCurrentTabId(), dispatchUrl, false, false);
        } else {
            setTabProgress(dispatchTabId, 0);
        }
    }

    /**
     * The "stack" store is opened in multi-process mode, which rereads the file so writes from
     * other processes are seen. Each URL gets a new tab without resetting intent flags, and only
     * the last one is shown. A single URL marks the visit as coming from an intent. The list is
     * reset to an empty array even when parsing fails.
     */
    private void openStackUrls() {
        SharedPreferences stackSettings = getSharedPreferences(
                "stack", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor stackEditor = stackSettings.edit();
        String stackUrlsJsonString = stackSettings
                .getString(
                        PreferenceKey.STACK_URLS_TO_OPEN.getKey(),
                        "[]");
        int newTabId = currentTabId;

        try {
            JSONArray array = new JSONArray(stackUrlsJsonString);

            for (int i = 0; i < array.length(); i++) {
                boolean isLast = (i == array.length() - 1);
                String url = array.getString(i);
                newTabId = openNewTab(url, isLast, false);
            }

            // With an empty array, newTabId is still the old currentTabId, so the current tab
            // stays the same.
            currentTabId = newTabId;
            if (array.length() == 1) {
                settingsEditor.putBoolean(
                        PreferenceKey.IS_FROM_INTENT.toString(),
                        true);
                settingsEditor.apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        stackEditor.putString(
                PreferenceKey.STACK_URLS_TO_OPEN.getKey(), "[]");
        stackEditor.apply();
    }

    /**
     * Outside search mode it brings the action bar back, and brings the navigation bar back unless
     * the current page is scrolled to its bottom.
     */
    private void restoreChromeState() {
        if (!isSearchModeActive()) {
            slideInActionBar();
            if (getCurrentTab() != null && !getCurrentTab().isAtBottom()) {
                showNavBar();
            }
        }
    }

    /**
     * Forces incognito for users that AppUtils.isAllowed rejects; initPrefs does the opposite for
     * allowed users.
     */
    private void updateIncognitoFlag() {
        if (!AppUtils.isAllowed(this)) {
            this.incognitoMode = true;
        }
    }

    @Override
    public void onStart() {
        com.google.a.a.a.p.a((Context) this).a(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        com.google.a.a.a.p.a((Context) this).b(this);
        settingsEditor.putBoolean(PreferenceKey.HAS_LEFT_APP.toString(), true);
        settingsEditor.commit();
        super.onStop();
    }

    /**
     * Rewrites the "tabs" store from scratch. It is cleared and committed first, then each tab
     * with both a URL and a title is written as JSON under consecutive keys "0", "1", and so on.
     * Tabs still waiting in tabsToRestore save their remembered URL and title, because their web
     * view has not loaded it yet. Example: order 3, 5, 8 with tab 5 pending gives keys 0, 1 and 2,
     * and key 1 comes from savedTabs. Does nothing in incognito.
     */
    void saveTabs() {
        if (!incognitoMode) {
            Log.d("jerky", "saving tabs..");
            final Map idUrlPairs = new HashMap();
            final SharedPreferences tabsPrefs = getSharedPreferences("tabs",
                    Context.MODE_MULTI_PROCESS);
            final SharedPreferences.Editor editor = tabsPrefs.edit();
            editor.clear();
            editor.commit();
            int counter = 0;
            for (final Integer tabId : (List<Integer>) tabManager.getTabOrder()) {
                String url;
                String title;
                if (tabsToRestore.containsKey(tabId)) {
                    final Integer savedTabKey = (Integer) tabsToRestore.get(tabId);
                    url = (String) ((Pair) savedTabs.get(savedTabKey)).first;
                    title = (String) ((Pair) savedTabs.get(savedTabKey)).second;
                } else {
                    url = tabManager.getTab(tabId).getUrl();
                    title = tabManager.getTab(tabId).getTitle();
                }
                if (url != null && title != null) {
                    Log.d("jerky", "saving url: " + url);
                    idUrlPairs.put(counter, new Pair(url,
                            title));
                    counter++;
                }
            }
            for (final Object element : idUrlPairs.entrySet()) {
                final Map.Entry entry = (Map.Entry) element;
                final Integer id = (Integer) entry.getKey();
                final String url = (String) ((Pair) entry
                        .getValue()).first;
                final String title = (String) ((Pair) entry
                        .getValue()).second;
                JSONObject obj = new JSONObject();

                try {
                    obj.put("url", url);
                    obj.put("title", title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                editor.putString(id.toString(), obj.toString());
            }
            editor.commit();
        }
    }

    private void processStartIntent() {
        onNewIntent(getIntent());
    }

    /**
     * Sets the one-shot skip, so the onPause caused by the new activity leaves IS_FROM_INTENT and
     * the queued restores alone.
     */
    final void launchActivityAndSkipReset(Intent intent) {
        startActivity(intent);
        settingsEditor.putBoolean(PreferenceKey.SKIP_RESETTING_INTENT_ONE_TIME.toString(), true);
        settingsEditor.commit();
    }

    /**
     * After removing the tab, both bars are brought back so the next tab shows fully.
     */
    public void closeTab(int tabId) {
        destroyTab(tabId);
        slideInActionBar();
        showNavBar();
    }

    /**
     * Returns true when the tab was removed and the activity stays, and false when no such tab
     * exists or when IS_FROM_INTENT made it finish. Order matters: the URL is kept for
     * restoreOldTabPage, the view is stopped, and switchFromClosedTab moves to a neighbour while
     * the closed tab is still registered. Only then is the tab removed and the list and saved tabs
     * refreshed.
     */
    public boolean destroyTab(int tabId) {
        boolean closed = false;
        BrowserWebView tab = tabManager.getTab(tabId);
        if (tab != null) {
            String url = tab.getUrl();
            if (tab != null) {
                // For a tab other than the current one, intent flags are reset first, which clears
                // IS_FROM_INTENT unless a one-time skip is pending.
                if (getCurrentTabId() != tabId) {
                    resetIntentFlags();
                }
                if (url != null) {
                    settingsEditor.putString(PreferenceKey.OLD_TAB_PAGE.getKey(), url);
                    settingsEditor.apply();
                }
                tab.onPause();
                tab.stopLoading();
                tab.clearHistory();
                switchFromClosedTab(tabId);
                tabManager.removeTab(tabId);
                updateTabList();
                if (!incognitoMode) {
                    saveTabs();
                }
                if (!incognitoMode) {
                    AppUtils.showUndoBar(this, getString(R.string.tab_closed),
                            new UndoListener(this, url));
                }
                if (settings.getBoolean(PreferenceKey.IS_FROM_INTENT.toString(), false)) {
                    finish();
                } else {
                    closed = true;
                }
            }
        }
        return closed;
    }

    /**
     * Prefers the tab after tabId in the order and falls back to the one before when tabId is
     * last. Returns -1 with fewer than two tabs or when tabId is absent. Example: with order 4, 7,
     * 9, closing 4 gives 7, closing 7 gives 9, and closing 9 gives 7.
     */
    public int getAdjacentTabId(int tabId) {
        if (tabManager.getTabOrder().size() > 1) {
            for (int i = 0; i < tabManager.getTabOrder().size(); i++) {
                if (((Integer) tabManager.getTabOrder().get(i)).intValue() == tabId) {
                    if (i <= tabManager.getTabOrder().size() - 2) {
                        return (Integer) tabManager.getTabOrder().get(i + 1);
                    }
                    return (Integer) tabManager.getTabOrder().get(i - 1);
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Acts only when the closed tab is the current one. Its view leaves its parent, and the
     * neighbour is added invisible and slid in; the stop or refresh button and the progress bar
     * follow its progress. With no neighbour, onLastTabClosed runs unless all tabs are being
     * closed on purpose.
     */
    private void switchFromClosedTab(int tabId) {
        if (currentTabId == tabId) {
            BrowserWebView closedTab = getCurrentTab();
            if (closedTab != null) {
                ((ViewGroup) closedTab.getParent()).removeView(closedTab);
            }
            int nextTabId = getAdjacentTabId(tabId);
            if (nextTabId == -1) {
                if (!closingAllTabs) {
                    onLastTabClosed();
                }
            } else {
                BrowserWebView nextTab = tabManager.getTab(nextTabId);
                nextTab.setVisibility(View.INVISIBLE);
                webViewHolder.addView(nextTab);
                slideInLeftAnimation.setAnimationListener(new ViewShowAnimationListener(this, nextTab));
                nextTab.startAnimation(slideInLeftAnimation);
                if (nextTab.getProgress() < 100) {
                    refreshButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    setTabProgress(nextTabId, nextTab.getProgress());
                } else {
                    stopButton.setVisibility(View.GONE);
                    refreshButton.setVisibility(View.VISIBLE);
                    setTabProgress(nextTabId, nextTab.getProgress());
                }
                currentTabId = nextTabId;
            }
        }
    }

    /**
     * Leaves no current tab. Allowed users in incognito return to normal browsing; everyone else
     * sees the start page.
     */
    private void onLastTabClosed() {
        currentTabId = -1;
        if (incognitoMode && AppUtils.isAllowed(this)) {
            exitIncognito();
        } else {
            showStartPage();
        }
    }

    private RelativeLayout getStartPageLayout() {
        return startPageLayout;
    }

    /**
     * Ignores tabs other than the current one. loadUrl starts every load at 10, which keeps the
     * slow-load timer alive; the first report above 10 cancels it. Progress is animated per tab
     * id, so selectTab can cancel one tab's animation.
     */
    public void setTabProgress(int tabId, int progress) {
        if (tabId == currentTabId) {
            progressBar.bringToFront();

            if (progress > 10) {
                slowLoadHandler.removeCallbacksAndMessages(null);
            }

            ProgressAnimator.animateProgressTo(String.valueOf(tabId),
                    progressBar, progress);
        }

    }

    /**
     * Clears all cookies.
     */
    public void clearCookies() {
        // A fresh CookieSyncManager instance is created before the cookies are removed, as
        // configureCookies also does.
        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager.createInstance(this);
        cookieManager.removeAllCookie();
    }

    /**
     * Deletes the history database, form data and HTTP auth passwords. Saved passwords and icons
     * are cleared only below JELLY_BEAN_MR2. Prefs.skipBrowserHistoryClear can turn off the system
     * browser history clear, and a NullPointerException from it is ignored. The cache directory
     * goes last.
     */
    public void clearPrivateData() {
        deleteDatabase("javelin_history");
        WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(this);
        webViewDatabase.clearFormData();
        webViewDatabase.clearHttpAuthUsernamePassword();
        if (AppConfig.sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webViewDatabase.clearUsernamePassword();
            WebIconDatabase.getInstance().removeAllIcons();
        }
        if (!Prefs.skipBrowserHistoryClear) {
            try {
                Browser.clearHistory(getContentResolver());
            } catch (NullPointerException e) {
            }
        }
        clearCacheDir();
    }

    /**
     * Any exception during deletion is swallowed, so a partly deleted cache leaves no error.
     */
    void clearCacheDir() {
        try {
            File dir = getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursively(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works depth first: children are deleted before their directory, and the first failure stops
     * the walk and returns false. A plain file skips the loop and is deleted directly.
     */
    boolean deleteRecursively(File dir) {
        boolean success;
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                success = deleteRecursively(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        success = dir.delete();
        return success;
    }

    /**
     * Opens a new tab for a window requested by a page.
     *
     * @param message
     */
    public void openNewWindowTab(Message message) {
        // The new tab becomes current and is handed to the page's window request through the
        // transport. sendToTarget comes after setWebView, so WebView receives the new view.
        // SKIP_SETTING_INTENT_ONE_TIME keeps the next openIntentUrl from setting IS_FROM_INTENT.
        currentTabId = openNewTab("", true);
        final BrowserWebView newWebView = getCurrentTab();
        WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
        transport.setWebView(newWebView);
        settingsEditor.putBoolean(
                PreferenceKey.SKIP_SETTING_INTENT_ONE_TIME.toString(),
                true);
        settingsEditor.commit();
        message.sendToTarget();
    }

    /**
     * Order matters. Settings come first because nearly every step reads them, and initPrefs
     * creates the tab manager and handlers. findViews runs before anything touches views.
     * setupDrawer creates the pager adapter that updateTabList needs, so it comes before
     * restoreTabs, which runs last. handleAppLaunchCount may start onboarding or the changelog and
     * finish this activity.
     */
    private void initialize() {

        settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        settingsEditor = settings.edit();
        initPrefs();
        findViews();
        loadAnimations();

        KeyboardLayoutHelper.attach(this);

        initCookies();
        setupProgressIndeterminate();
        setupUserAgent();
        inflateDarkOverlayAsync();
        setupMenuButtons();
        setupLeftDrawer();
        setupBlackBarTop();
        setupAutocomplete();
        setupDrawer();
        AppUtils.applyUserLocale(getBaseContext());
        updateIncognitoFlag();

        updateSpiritVisibility();

        hideKeyboard();
        setupShareButton();
        setupRefreshButton();
        setupSpiritButton();
        setupEyeButton();
        initUrlBar();
        handleAppLaunchCount();

        resetHomepageIfNeeded();

        registerIfNeeded();
        applyStatusBarSetting();
        storeVersionCode();
        showStackPromptIfNeeded();
        updateTranslucentDecor();
        setupNeverForSiteCheckbox();
        restoreTabs();

    }

    /**
     * Runs once per install: it writes the default homepage and marks the attempt, so later
     * launches keep the user's choice.
     */
    private void resetHomepageIfNeeded() {
        boolean hasTriedResetting = settings.getBoolean(PreferenceKey.HAS_TRIED_RESETTING_HOMEPAGE_TO_SPEEDDIAL.getKey(),
                false);
        if (!hasTriedResetting) {
            settingsEditor.putString(PreferenceKey.HOMEPAGE.getKey(), "http://home.browser.example");
            settingsEditor.putBoolean(PreferenceKey.HAS_TRIED_RESETTING_HOMEPAGE_TO_SPEEDDIAL.getKey(), true);
            settingsEditor.apply();
        }
    }

    private void setupNeverForSiteCheckbox() {
        final CheckBox neverForSiteButton = (CheckBox) findViewById(R.id.never_for_this_site_checkbox);
        neverForSiteButton.setOnClickListener(new NeverSaveForSiteClickListener(
                this, neverForSiteButton));
    }

    /**
     * Asks once, and only after the browse ball tooltip flag is set. The dialog cannot be
     * cancelled, and the asked flag is saved as soon as it shows.
     */
    private void showStackPromptIfNeeded() {

        final boolean hasShownBrowseBallTooltip = settings
                .getBoolean(
                        PreferenceKey.HAS_SHOWN_BROWSEBALL_TOOLTIP
                                .getKey(),
                        false);

        if (!settings.getBoolean(
                PreferenceKey.HAS_ASKED_TO_DISABLE_JAVELIN_STACK
                        .getKey(), false)
                && hasShownBrowseBallTooltip) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.javelin_stack));
            builder.setMessage(getString(R.string.do_you_like_stack));
            builder.setCancelable(false)
                    .setPositiveButton(
                            getString(R.string.keep_using_stack),
                            new BrowserDialogNoopListener(this))
                    .setNegativeButton(getString(R.string.disable_it),
                            new DisableStackDialogListener(this));
            final AlertDialog dialog = builder.create();
            dialog.show();
            settingsEditor.putBoolean(
                    PreferenceKey.HAS_ASKED_TO_DISABLE_JAVELIN_STACK
                            .getKey(), true);
            settingsEditor.commit();
        }
    }

    /**
     * A NullPointerException from a missing view is swallowed, which leaves later fields such as
     * the underlines and drawerTitle unset.
     */
    private void setupDrawer() {
        try {
            getDrawerLayout().setDrawerListener(this);

            drawerViewPager = (ViewPager) findViewById(R.id.right_drawer_viewpager);
            pagerAdapter = new BrowserPagerAdapter(
                    getSupportFragmentManager(), this);
            drawerViewPager.setAdapter(pagerAdapter);

            drawerViewPager.setOnPageChangeListener(new BrowserPageChangeListener(
                    this));

            FrameLayout rightDrawerHero = (FrameLayout) findViewById(R.id.right_hero);
            rightDrawerHero.bringToFront();

            closeAllTabsButton = (FloatingActionButton) findViewById(R.id.close_all_tabs);
            closeAllTabsButton
                    .setOnLongClickListener(new BrowserLongClickListener(
                            this));
            closeAllTabsButton.setOnClickListener(new BrowserClickListener(this));

            drawerTitle = (TextView) findViewById(R.id.right_drawer_title);

            LinearLayout tabsTab = (LinearLayout) findViewById(R.id.tabs_tab);

            tabsTabUnderline = (RelativeLayout) findViewById(R.id.tabs_tab_underline);

            LinearLayout bookmarksTab = (LinearLayout) findViewById(R.id.bookmarks_tab);

            bookmarksTabUnderline = (RelativeLayout) findViewById(R.id.bookmarks_tab_underline);

            LinearLayout historyTab = (LinearLayout) findViewById(R.id.history_tab);

            historyTabUnderline = (RelativeLayout) findViewById(R.id.history_tab_underline);

            tabsTab.setOnClickListener(new SelectTabsTabClickListener(this));
            bookmarksTab.setOnClickListener(new SelectBookmarksTabClickListener(this));
            historyTab.setOnClickListener(new SelectHistoryTabClickListener(this));

        } catch (NullPointerException e) {

        }

    }

    /**
     * Shows pager page 2 with its underline and a 54 dip title; the floating button shows the menu
     * dots.
     */
    final void selectHistoryTab() {
        drawerViewPager.setCurrentItem(2);
        historyTabUnderline.setVisibility(View.VISIBLE);
        bookmarksTabUnderline.setVisibility(View.INVISIBLE);
        tabsTabUnderline.setVisibility(View.INVISIBLE);
        drawerTitle.setText(getResources().getString(R.string.history_title));
        drawerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
        drawerTitle.setPadding(0, 0, 0, 0);
        closeAllTabsButton.setImageDrawable(getResources().getDrawable(R.drawable.white_menu_dots));
    }

    /**
     * Shows pager page 1 with a 38 dip title lowered by 10 dp; the floating button shows the menu
     * dots.
     */
    final void selectBookmarksTab() {
        drawerViewPager.setCurrentItem(1);
        historyTabUnderline.setVisibility(View.INVISIBLE);
        bookmarksTabUnderline.setVisibility(View.VISIBLE);
        tabsTabUnderline.setVisibility(View.INVISIBLE);
        drawerTitle.setText(getResources().getString(R.string.bookmarks));
        drawerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
        drawerTitle.setPadding(0, AppUtils.dpToPixels(this, 10), 0, 0);
        closeAllTabsButton.setImageDrawable(getResources().getDrawable(R.drawable.white_menu_dots));
    }

    /**
     * Shows pager page 0 with a 60 dip title and the plus icon. It rebuilds the tab list when the
     * adapter count and the tab order size disagree.
     */
    final void selectTabsTab() {
        try {
            drawerViewPager.setCurrentItem(0);
            historyTabUnderline.setVisibility(View.INVISIBLE);
            bookmarksTabUnderline.setVisibility(View.INVISIBLE);
            tabsTabUnderline.setVisibility(View.VISIBLE);
            drawerTitle.setText(getResources().getString(R.string.tabs));
            drawerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
            drawerTitle.setPadding(0, 0, 0, 0);
            closeAllTabsButton.setImageDrawable(getResources().getDrawable(R.drawable.white_plus));

            if (tabManager.getTabOrder().size() != getPagerAdapter().getTabsFragment()
                    .getTabAdapter().getCount()) {
                updateTabList();
            }

        } catch (NullPointerException e) {

        }

    }

    /**
     * Keeps the existing left, top and right padding and sets only the bottom, here to 10 dp for
     * landscape.
     */
    private void applyDrawerPadding() {
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout rightDrawerViewpagerContainer = (RelativeLayout) findViewById(R.id.right_drawer_viewpager_container);
            int defLeft = rightDrawerViewpagerContainer
                    .getPaddingLeft();
            int defTop = rightDrawerViewpagerContainer.getPaddingTop();
            int defRight = rightDrawerViewpagerContainer
                    .getPaddingRight();
            rightDrawerViewpagerContainer.setPadding(defLeft,
                    defTop,
                    defRight,
                    AppUtils.dpToPixels(this, 10));
        }
    }

    /**
     * Portrait version: the bottom padding is the navigation bar height plus 10 dp, so the list
     * clears the translucent navigation bar.
     */
    private void applyDrawerPaddingWithNavBar() {
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout rightDrawerViewpagerContainer = (RelativeLayout) findViewById(R.id.right_drawer_viewpager_container);
            int defLeft = rightDrawerViewpagerContainer
                    .getPaddingLeft();
            int defTop = rightDrawerViewpagerContainer.getPaddingTop();
            int defRight = rightDrawerViewpagerContainer
                    .getPaddingRight();
            rightDrawerViewpagerContainer.setPadding(defLeft,
                    defTop,
                    defRight,
                    AppUtils
                            .getNavigationBarHeight(this)
                            + AppUtils.dpToPixels(this, 10));
        }
    }

    /**
     * Gives the navigation bar background zero height when HIDE_NAV_BAR is on (default true), when
     * the device has a menu key, or when the black bar is off. Otherwise it takes the full
     * navigation bar height and navBarHidden is set to true.
     */
    private void setupNavBar() {
        RelativeLayout navBarBackground = getNavBarBackground();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                navBarBackground.getLayoutParams();

        final boolean doNotShowBlackBar = settings
                .getBoolean(
                        PreferenceKey.DO_NOT_SHOW_BLACK_BAR
                                .getKey(), false);

        if (settings.getBoolean(
                PreferenceKey.HIDE_NAV_BAR.getKey(), true)
                || !needsNavBar() || doNotShowBlackBar) {

            params.height = 0;
            navBarBackground.requestLayout();
        } else {
            params.height = AppUtils.getNavigationBarHeight(this);
            navBarBackground.requestLayout();
            navBarHidden = true;
        }
    }

    /**
     * A permanent menu key means no on-screen bar. Platforms without hasPermanentMenuKey throw
     * NoSuchMethodError and are treated as having the key, so this returns false there.
     */
    public boolean needsNavBar() {
        boolean hasMenuKey = false;
        try {
            hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
            return !hasMenuKey;
        } catch (NoSuchMethodError e) {
            hasMenuKey = true;
            return !hasMenuKey;
        }
    }

    final RelativeLayout getNavBarBackground() {
        return (RelativeLayout) findViewById(R.id.nav_bar_bg);
    }

    /**
     * Each tab's view id is its tab id, since createWebView calls setId. This therefore matches
     * only the current tab's view, and inflates the menu stored for it by handleLongPress or
     * showUrlOptions.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        MenuInflater inflater = getMenuInflater();
        if (view.getId() == getCurrentTabId()) {
            inflater.inflate(keyedValueStore.getIntValue(view.getId()), menu);
        }
    }

    /**
     * Called on the UI thread during onCreate, so runOnUiThread runs DarkOverlayInflater at once.
     */
    private void inflateDarkOverlayAsync() {
        runOnUiThread(new DarkOverlayInflater(this));
    }

    /**
     * False while the overlay is not yet inflated, so callers need no null check.
     */
    final boolean getDarkOverlayState() {
        return darkOverlay != null && darkOverlay.getVisibility() == View.VISIBLE;
    }

    final void dismissDarkOverlay(boolean shown) {
        if (shown) {
            darkOverlay.setVisibility(View.GONE);
        }
    }

    public boolean isStartPageVisible() {
        return startPageVisible;
    }

    /**
     * Fades the start page to transparent over 200 ms; HideLayoutOnAnimationEnd receives the
     * layout when the fade ends.
     */
    public void hideStartPage() {
        final RelativeLayout startPageLayout = getStartPageLayout();
        startPageLayout.animate().alpha(0.0f).setDuration(200)
                .setListener(new HideLayoutOnAnimationEnd(this, startPageLayout));
        startPageVisible = false;
    }

    /**
     * Same fade, but the listener also receives the URL to load once the fade has ended.
     */
    public void hideStartPageAndLoad(String url) {
        final RelativeLayout startPageLayout = getStartPageLayout();
        startPageLayout.animate().alpha(0.0f).setDuration(200)
                .setListener(new HideLayoutAndLoadUrlListener(this, startPageLayout, url));
        startPageVisible = false;

    }

    /**
     * On KitKat and later the page gets top padding equal to the status bar height. The url bar is
     * hidden and the page fades in from alpha 0 over 200 ms, above the other views.
     */
    private void showStartPage() {
        startPageVisible = true;
        final RelativeLayout startPageLayout = getStartPageLayout();
        final int statusBarHeight = AppUtils.getStatusBarHeight(this);
        startPageLayout.setPadding(0, (AppConfig.sdkVersion < Build.VERSION_CODES.KITKAT) ? 0 : statusBarHeight, 0, 0);
        urlBar.setVisibility(View.GONE);
        startPageLayout.setAlpha(0.0f);
        startPageLayout.setVisibility(View.VISIBLE);
        startPageLayout.bringToFront();
        startPageLayout.animate().alpha(1.0f).setDuration(200)
                .setListener(new ShowLayoutAnimatorListener(this));

    }

    /**
     * The adapter is built over autocompleteItems, the list setAutocompleteItems fills in place.
     */
    private void setupAutocomplete() {
        ListView autocompleteListView = getAutocompleteView();
        autocompleteListView.setOnScrollListener(new ScrollStateListener(this));

        autocompleteListView
                .setOnItemClickListener(new SuggestionItemClickListener(this));

        this.suggestionAdapter = new SuggestionAdapter(
                this, R.id.autocomplete_listview, autocompleteItems);
        autocompleteListView.setAdapter(suggestionAdapter);
    }

    /**
     * Sized to the status bar height; below KitKat it is hidden, because the status bar is not
     * translucent there.
     */
    private void setupBlackBarTop() {
        RelativeLayout blackBarTop = (RelativeLayout) findViewById(R.id.blackbartop);
        RelativeLayout.LayoutParams blackBarTopLayoutParams = (RelativeLayout.LayoutParams) blackBarTop
                .getLayoutParams();
        blackBarTopLayoutParams
                .height = AppUtils.getStatusBarHeight(this);
        blackBarTop.setLayoutParams(blackBarTopLayoutParams);
        if (AppConfig.sdkVersion < Build.VERSION_CODES.KITKAT) {
            blackBarTop.setVisibility(View.GONE);
        }
    }

    /**
     * Shown once, to allowed users whose getTrialDays returns 30 or 20. The flag is saved right
     * after the dialog shows.
     */
    final void showJavelinProTooltip() {
        if (AppUtils.isAllowed(this)) {
            final boolean hasShownJerkyProTooltip = settings
                    .getBoolean(
                            PreferenceKey.HAS_SHOWN_JAVELIN_PRO_TOOLTIP
                                    .toString(),
                            false);
            final boolean upgradedStatus = UsageSettings.getTrialDays(this) == 30
                    || UsageSettings.getTrialDays(this) == 20;

            if (upgradedStatus && !hasShownJerkyProTooltip) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.thank_you_purchase_jav_pro));
                builder.setMessage(getString(R.string.you_can_gift_javelin_pro));
                builder.setCancelable(true)
                        .setPositiveButton(
                                getString(R.string.gift_javelin_pro),
                                new GiftJavelinProDialogListener(this))
                        .setNegativeButton("Ok",
                                new CancelDialogListener(this));
                final AlertDialog dialog = builder.create();
                dialog.show();
                settingsEditor
                        .putBoolean(
                                PreferenceKey.HAS_SHOWN_JAVELIN_PRO_TOOLTIP
                                        .toString(),
                                true);
                settingsEditor.commit();
            }
        }
    }

    /**
     * Sets up first-use data when missing and syncs the account with the device emails when
     * AccountSync says a sync is due. The pro label shows when getTrialDays returns 30 or 20 and
     * the free label otherwise; users who are not allowed see the free label text replaced.
     */
    final void updateLicenseViews() {
        if (!UsageSettings.hasFirstUse(this)) {
            UsageSettings.initializeFirstUse(this);
        }
        // Sync license data with the server
        if (AccountSync.isSyncDue(this)) {
            Log.d("jerky", "syncing..");
            List accounts = AppUtils
                    .getDeviceEmails(getApplicationContext());
            AccountSync.syncUser(this,
                    ServerLocator.getServerIp(this), accounts,
                    new AccountSyncCallback(this));
        }
        // Check trial status
        final int trialStatus = UsageSettings.getTrialDays(this);
        final TextView freeTextView = (TextView) findViewById(R.id.javelin_free);
        final TextView proTextView = (TextView) findViewById(R.id.javelin_pro);
        if (trialStatus != 30 && trialStatus != 20) {
            freeTextView.setVisibility(View.VISIBLE);
            proTextView.setVisibility(View.GONE);
        } else {
            freeTextView.setVisibility(View.GONE);
            proTextView.setVisibility(View.VISIBLE);
        }
        if (!AppUtils.isAllowed(this)) {
            ((TextView) findViewById(R.id.javelin_free))
                    .setText("incognito");
        }
    }

    /**
     * Flips ADBLOCK_ENABLED (missing counts as off), saves it synchronously, shows a toast and
     * returns the new value.
     */
    final boolean toggleAdblock() {
        final boolean adBlockEnabled = settings
                        .getBoolean(
                                PreferenceKey.ADBLOCK_ENABLED
                                        .toString(),
                                false);
        boolean adblockEnabledNewValue;
        if (adBlockEnabled) {
            adblockEnabledNewValue = false;
            settingsEditor.putBoolean(
                    PreferenceKey.ADBLOCK_ENABLED.toString(),
                    adblockEnabledNewValue);
            settingsEditor.commit();
            AppUtils.showShortToast(this,
                    getString(R.string.adblock_disabled));

        } else {
            adblockEnabledNewValue = true;
            settingsEditor.putBoolean(
                    PreferenceKey.ADBLOCK_ENABLED.toString(),
                    adblockEnabledNewValue);
            settingsEditor.commit();
            AppUtils.showShortToast(this,
                    getString(R.string.adblock_enabled));

        }

        return adblockEnabledNewValue;
    }

    /**
     * Turns the url bar into the find field: find mode on, search mode buttons, empty text with
     * the find hint, focus and keyboard.
     */
    final void startFindOnPage() {
        findModeActive = true;
        slideInActionBar();
        enterSearchMode();
        urlEditText.setText("");
        urlEditText.setHint(getString(R.string.find_text_on_page));
        urlEditText.requestFocus();
        showKeyboard();
    }

    /**
     * Offers the link options of the context menu for the current page's URL.
     */
    final void showUrlOptions(String url) {
        if (url != null) {
            // Stores the anchor menu with the URL as the second value, the slot
            // onContextItemSelected reads for link actions. The tab is registered so
            // openContextMenu can show the menu; onContextMenuClosed unregisters it.
            keyedValueStore.store(getCurrentTabId(), R.menu.long_press_anchor, null, url);
            registerForContextMenu(getCurrentTab());
            openContextMenu(getCurrentTab());
        }
    }

    /*
     * Hooks of KeyboardLayoutHelper, which fits the screen to what the soft keyboard leaves. While
     * the url bar is typed in, the layout stays pinned; typing into a page slides the url bar away
     * to give the page room, and it comes back when the keyboard hides. While the keyboard is up,
     * scrolling moves no bar.
     */
    public boolean isLayoutPinned() {
        return searchModeActive;
    }

    public void setKeyboardVisible(boolean visible) {
        keyboardVisible = visible;
    }

    public void handleKeyboardShown() {
        // Keeps the bars where they are while the keyboard is up.
        setSuppressAutoHide(true);
    }

    public void collapseForKeyboard() {
        slideOutActionBar();
    }

    /**
     * Retries the collapse once a bar animation that was running has ended.
     */
    public void finishCollapseForKeyboard() {
        // Collapses only if the keyboard is still up when the earlier animation ends.
        if (keyboardVisible) {
            slideOutActionBar();
        }
    }

    public void expandAfterKeyboard() {
        // suppressAutoHide is cleared first, because slideInActionBar returns at once while it is
        // set.
        setSuppressAutoHide(false);
        slideInActionBar();
    }

    public void handleKeyboardHidden() {
        setSuppressAutoHide(false);
    }

    /**
     * Toggles the soft input rather than forcing it, so it relies on the keyboard being hidden
     * when called.
     */
    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                0);
    }

    final void goForwardIfPossible(Integer tabId) {
        BrowserWebView tab = tabManager.getTab(tabId);
        if (tab != null) {
            if (tab.canGoForward()) {
                tab.goForward();
            }
        }

    }

    final boolean isDesktopSite(Integer tabId) {
        return (desktopSiteTabs.indexOf(tabId) != -1);
    }

    /**
     * Tabs already listed get the same user agent string that setupUserAgent sets, and leave the
     * list; other tabs get the second string and join it. Either way the page reloads through
     * loadUrl. The removal passes the int from indexOf because List.remove with an int removes by
     * position.
     */
    final void toggleDesktopSite(Integer tabId, boolean enable) {
        if (isDesktopSite(tabId)) {

            BrowserWebView tab = tabManager
                    .getTab(tabId);
            if (tab != null) {
                tab.getSettings()
                        .setUserAgentString(
                                "Mozilla/5.0 (Linux; U; Android 4.2; en-us; Nexus 4 Build/JOP24G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
                int index = desktopSiteTabs.indexOf(tabId);
                loadUrl(tabId, tab.getUrl());
                desktopSiteTabs.remove(index);
            }
        } else {
            BrowserWebView tab = tabManager
                    .getTab(tabId);
            if (tab != null) {
                tab.getSettings()
                        .setUserAgentString(
                                "Mozilla/5.0 (Windows NT 6.2; WOW64) AppleWebKit/537.17 (KHTML, like Gecko) Chrome/20 Safari/537.17");
                loadUrl(tabId, tab.getUrl());
                desktopSiteTabs.add(getCurrentTabId());
            }
        }
    }

    /**
     * Null URLs are ignored, and every other URL is recorded in loadedUrls and Prefs.recentUrls.
     * An empty URL just loads "" without touching progress. Otherwise progress may be reset and is
     * set to 10, and the cache is bypassed when asked until onPageFinished restores LOAD_DEFAULT.
     * The slow prompt's reload button is rebound to this tab and URL, an open prompt is hidden,
     * and the slow-load timer is posted only when AppUtils reports no network. The tab's cached
     * bitmap is dropped.
     */
    public void loadUrl(final int webViewId, String url, boolean showAnimation,
                        boolean clearCache) {
        if (url == null) {
            return;
        }
        Log.d("jerky", "loading url from webview id of: " + webViewId);
        loadedUrls.add(url);
        Prefs.recentUrls.add(url);

        BrowserWebView thisTab = this.tabManager
                .getTab(webViewId);

        if (url.equals("")) {
            thisTab.loadUrl("");
        } else {
            if (showAnimation) {
                ProgressAnimator.resetProgress(
                        String.valueOf(webViewId), progressBar);
            }
            setTabProgress(webViewId, 10);
            if (clearCache) {
                thisTab.getSettings().setCacheMode(
                        WebSettings.LOAD_NO_CACHE);
                thisTab.clearCache(true);
            }
            thisTab.loadUrl(url);
            slowLoadingReloadButton
                    .setOnClickListener(new TabLoadClickListener(this,
                            webViewId, thisTab, url));
            if (slowProgressShown) {
                hideSlowProgressPrompt();
            }

            slowLoadHandler.removeCallbacksAndMessages(null);
            if (!AppUtils.isNetworkConnected(this)) {
                slowLoadHandler.postDelayed(new SlowProgressPromptRunnable(this,
                        webViewId), AppConfig.slowLoadPromptDelayMs);
            }

            tabManager.getBitmapCache().remove(webViewId);
            progressBar.bringToFront();
        }
    }

    /**
     * The usual form: reset the progress animation and keep the cache.
     */
    public void loadUrl(int webViewId, String url) {
        loadUrl(webViewId, url, true, false);
    }

    /**
     * Slides the 140 dp prompt out. The bottom padding is the navigation bar height unless the
     * device has a menu key, the black bar is off or the screen is in landscape. The height is
     * frozen at its current pixel size, a running prompt animation is cancelled, and values go
     * from 0 to minus height plus padding over 200 ms. Example: 280 px of height with a 96 px bar
     * ends at -376.
     */
    public void hideSlowProgressPrompt() {
        int paddingBottom = AppUtils
                .getNavigationBarHeight(this);
        int height = AppUtils.dpToPixels(this, 140);
        if (!needsNavBar()) {
            paddingBottom = 0;
        }
        if (settings.getBoolean(
                PreferenceKey.DO_NOT_SHOW_BLACK_BAR
                        .getKey(), false)) {
            paddingBottom = 0;
        }
        if (AppUtils.isLandscape(this)) {
            paddingBottom = 0;
        }
        if (slowProgressAnimator != null
                && slowProgressAnimator.isRunning()) {
            slowProgressAnimator.cancel();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                slowProgressPrompt.getLayoutParams();
        params.height = slowProgressPrompt.getHeight();
        slowProgressPrompt.requestLayout();
        slowProgressAnimator = ValueAnimator.ofInt(0, 0
                - height - paddingBottom);
        slowProgressAnimator.setDuration(200);
        slowProgressAnimator
                .addUpdateListener(new SlowProgressPromptMarginUpdateListener(this,
                        params));
        slowProgressAnimator
                .addListener(new SlowProgressPromptHideAnimatorListener(this));
        slowProgressAnimator.start();
        slowProgressShown = false;
    }

    /**
     * Same steps as hideSlowProgressPrompt, but for the 160 dp password prompt with its own
     * animator and listeners.
     */
    public void hidePasswordPrompt() {
        int paddingBottom = AppUtils
                .getNavigationBarHeight(this);
        int height = AppUtils.dpToPixels(this, 160);
        if (!needsNavBar()) {
            paddingBottom = 0;
        }
        if (settings.getBoolean(
                PreferenceKey.DO_NOT_SHOW_BLACK_BAR
                        .getKey(), false)) {
            paddingBottom = 0;
        }
        if (AppUtils.isLandscape(this)) {
            paddingBottom = 0;
        }
        if (passwordPromptAnimator != null
                && passwordPromptAnimator.isRunning()) {
            passwordPromptAnimator.cancel();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                passwordPrompt.getLayoutParams();
        params.height = passwordPrompt.getHeight();
        passwordPrompt.requestLayout();
        passwordPromptAnimator = ValueAnimator.ofInt(0, 0
                - height - paddingBottom);
        passwordPromptAnimator.setDuration(200);
        passwordPromptAnimator
                .addUpdateListener(new PasswordPromptHideMarginUpdateListener(this,
                        params));
        passwordPromptAnimator
                .addListener(new PasswordPromptHideAnimatorListener(this));
        passwordPromptAnimator.start();
        passwordPromptShown = false;
    }

    /**
     * Starts the prompt fully below, with a bottom margin of minus its height plus padding, then
     * animates the margin to 0 over 500 ms. The padding keeps the content above the navigation
     * bar, which the height includes.
     */
    final void showSlowProgressPrompt() {
        int height = AppUtils.dpToPixels(this, 140);
        int paddingBottom = AppUtils
                .getNavigationBarHeight(this);
        if (!needsNavBar()) {
            paddingBottom = 0;
        }
        if (settings.getBoolean(
                PreferenceKey.DO_NOT_SHOW_BLACK_BAR
                        .getKey(), false)) {
            paddingBottom = 0;
        }
        if (AppUtils.isLandscape(this)) {
            paddingBottom = 0;
        }
        if (slowProgressAnimator != null
                && slowProgressAnimator.isRunning()) {
            slowProgressAnimator.cancel();
        }
        slowProgressPrompt
                .setPadding(0, 0, 0, paddingBottom);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                slowProgressPrompt.getLayoutParams();
        params.height = height + paddingBottom;
        params.bottomMargin = 0 - height - paddingBottom;
        slowProgressPrompt.requestLayout();
        slowProgressPrompt.setVisibility(View.VISIBLE);
        slowProgressAnimator = ValueAnimator.ofInt(0 - height
                - paddingBottom, 0);
        slowProgressAnimator.setDuration(500);
        slowProgressAnimator
                .addUpdateListener(new SlowProgressPromptMarginUpdateListener(this, params));
        slowProgressAnimator.start();
        slowProgressShown = true;
    }

    /**
     * Both buttons are rebound on every call to the given actions, and the never-for-site box is
     * unchecked so an earlier choice does not carry over. The description ends with the host that
     * passwordStore.extractHost returns. Layout and animation match showSlowProgressPrompt, with
     * 160 dp.
     */
    final void showPasswordPrompt(String host, Runnable positiveAction,
                                    Runnable negativeAction) {
        int height = AppUtils.dpToPixels(this, 160);
        CheckBox whitelistSite = (CheckBox) findViewById(R.id.never_for_this_site_checkbox);
        whitelistSite.setChecked(false);
        TextView savePasswordDescription = (TextView) findViewById(R.id.save_password_desc);
        savePasswordDescription.setText(getResources().getString(
                R.string.will_you_like_to_save_passwd)
                + " " + passwordStore.extractHost(host));
        int paddingBottom = AppUtils
                .getNavigationBarHeight(this);
        if (!needsNavBar()) {
            paddingBottom = 0;
        }
        if (AppUtils.isLandscape(this)) {
            paddingBottom = 0;
        }
        if (settings.getBoolean(
                PreferenceKey.DO_NOT_SHOW_BLACK_BAR
                        .getKey(), false)) {
            paddingBottom = 0;
        }
        savePasswordButton
                .setOnClickListener(new SavePasswordClickListener(this, positiveAction));
        dontSavePasswordButton
                .setOnClickListener(new DontSavePasswordClickListener(this, negativeAction));
        if (passwordPromptAnimator != null
                && passwordPromptAnimator.isRunning()) {
            passwordPromptAnimator.cancel();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                passwordPrompt.getLayoutParams();
        passwordPrompt.setPadding(0, 0, 0, paddingBottom);
        params.height = height + paddingBottom;
        params.bottomMargin = 0 - params.height;
        passwordPrompt.requestLayout();
        passwordPrompt.setVisibility(View.VISIBLE);
        passwordPrompt.bringToFront();
        passwordPromptAnimator = ValueAnimator.ofInt(0 - height
                - paddingBottom, 0);
        passwordPromptAnimator.setDuration(500);
        passwordPromptAnimator
                .addUpdateListener(new PasswordPromptShowMarginUpdateListener(this,
                        params));
        passwordPromptAnimator.start();
        passwordPromptShown = true;
    }

    /**
     * Starts StackService with the URL as the intent data; nothing else happens in this activity.
     */
    public void openInStack(String url) {
        Intent serviceIntent = new Intent(this, StackService.class);
        serviceIntent.setData(Uri.parse(url));
        startService(serviceIntent);
    }

    /**
     * Other tabs are marked inside the loop and the removals committed after it. The current tab
     * is kept, and the list and the saved tabs are refreshed.
     */
    public void closeOtherTabs() {
        for (Integer tabId : (List<Integer>) tabManager.getTabOrder()) {
            if (tabId != currentTabId) {
                tabManager.markForRemoval(tabId);
            }
        }
        tabManager.commitPendingRemovals();
        updateTabList();
        saveTabs();
    }

    /**
     * Builds the non-view state: it empties the readability stores, creates the tab manager,
     * password store, handlers, the find and grabbing dialogs and the ad filter. Cancelling the
     * grabbing dialog goes to CancelResetListener.
     */
    private void initPrefs() {
        readabilityTextPrefs = (getSharedPreferences("readability_text",
                Context.MODE_PRIVATE));
        readabilityTextEditor = readabilityTextPrefs.edit();
        readabilityTextEditor.clear();
        readabilityTextEditor.commit();

        readabilityTitlePrefs = (getSharedPreferences("readability_title",
                Context.MODE_PRIVATE));
        readabilityTitleEditor = readabilityTitlePrefs.edit();
        readabilityTitleEditor.clear();
        readabilityTitleEditor.commit();

        readabilityImagePrefs = (getSharedPreferences("readability_image",
                Context.MODE_PRIVATE));
        readabilityImageEditor = readabilityImagePrefs.edit();
        readabilityImageEditor.clear();
        readabilityImageEditor.commit();

        if (AppUtils.isAllowed(this)) {
            this.incognitoMode = false;
        }

        tabManager = new TabManager(this);

        passwordStore = new PasswordStore(this);
        keyedValueStore = new KeyedValueStore();
        handler = new MainHandler(this);

        findProgressDialog = new ProgressDialog(this);

        findProgressDialog = new ProgressDialog(this);
        findProgressDialog.setMessage(getString(R.string.finding));
        findProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        findProgressDialog.setCancelable(false);

        grabbingDialog = new ProgressDialog(this);
        grabbingDialog
                .setMessage(getString(R.string.grabbing_page_content));
        grabbingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        grabbingDialog.setCancelable(true);
        grabbingDialog.setOnCancelListener(new CancelResetListener(
                this));

        adFilter = new AdFilter(this);

        slowLoadHandler = new Handler();

        deferredHandler = new Handler();

        if (settings.getBoolean(
                PreferenceKey.SAVE_TABS.toString(), true)) {
            canRestoreTabs = true;
        }
    }

    private void cancelDeferredHandler() {
        deferredHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Skipped while the proxy mode is on. Otherwise it asks ServerLocator for the server address
     * and passes the stored registration flag to the callback.
     */
    private void registerIfNeeded() {
        if (!isSpiritModeActive()) {
            final Boolean isRegistered = settings.getBoolean(
                    PreferenceKey.IS_REGISTERED.toString(), false);
            ServerLocator.fetchServerIp(this,
                    new RegistrationCallback(this, isRegistered));
        }
    }

    /**
     * Starts onboarding until the onboarded flag is set. From the second run on (a previous
     * version stored or more than one run), a stored CHANGELOG_VERSION_SHOWN below
     * AppConfig.changelogVersion shows the changelog, records the new version and finishes this
     * activity. A missing value defaults to the current version and so never shows it. The first
     * run (count 0) seeds bookmarks and a device id, and the count rises by one on every run.
     */
    private void handleAppLaunchCount() {
        if (!settings.getBoolean(PreferenceKey.IS_JAVELIN_ONBOARDED.toString(), false)) {
            launchActivityAndSkipReset(new Intent(this, JavelinOnboardingActivity.class));
        }
        final String appVersion = settings.getString(
                PreferenceKey.PREV_VERSION.toString(), null);
        Integer timesRun = settings
                .getInt(PreferenceKey.TIMES_RUN.toString(), 0);
        if (!(appVersion == null) || timesRun > 1) {
            if ((settings.getInt(
                    PreferenceKey.CHANGELOG_VERSION_SHOWN
                            .toString(),
                    AppConfig.changelogVersion)) < AppConfig.changelogVersion.intValue()) {
                // For changelog version 16 only, the sync flag and the homepage sync prompt flag
                // are reset before the changelog shows.
                if (AppConfig.changelogVersion.intValue() == 16) {
                    settingsEditor.putBoolean(
                            PreferenceKey.IS_SYNCED.getKey(), false);
                    settingsEditor
                            .putBoolean(
                                    PreferenceKey.HAS_SHOWN_SETUP_SYNC_ON_HOMEPAGE
                                            .getKey(),
                                    false);
                    settingsEditor.apply();
                }
                launchActivityAndSkipReset(new Intent(this,
                        ChangelogActivity.class));
                settingsEditor.putInt(
                        PreferenceKey.CHANGELOG_VERSION_SHOWN.toString(),
                        AppConfig.changelogVersion);
                settingsEditor.commit();
                finish();
            } else {
                settingsEditor.putInt(
                        PreferenceKey.CHANGELOG_VERSION_SHOWN.toString(),
                        AppConfig.changelogVersion);
                settingsEditor.apply();
            }
        }
        if (timesRun == 0) {
            seedDefaultBookmarks();
            saveDeviceId();
        }
        timesRun += 1;
        settingsEditor.putInt(PreferenceKey.TIMES_RUN.toString(),
                timesRun);
        settingsEditor.apply();
    }

    /**
     * Generates and stores a new UUID; it is called only on the first run, so the id stays fixed
     * afterwards.
     */
    private void saveDeviceId() {
        settingsEditor.putString(PreferenceKey.DEVICE_ID.getKey(),
                AppUtils.generateUuid());
        settingsEditor.apply();
    }

    /**
     * Builds the first-run tree, an expanded root holding a folder of two bookmarks followed by
     * two more bookmarks, and saves it.
     */
    private void seedDefaultBookmarks() {
        BookmarkFolder library = new BookmarkFolder();
        library.setExpanded(true);
        library.setName("root");

        BookmarkItem proxyBookmark = new BookmarkItem();
        proxyBookmark.setBookmark(new Bookmark(
                "VPN in a Chrome Extension", "http://vpn.example"));

        BookmarkItem communityBookmark = new BookmarkItem();
        communityBookmark.setBookmark(new Bookmark(
                "Join Javelin Community",
                "https://plus.google.com/communities/000000000000000000000"));

        BookmarkFolder folder = new BookmarkFolder();
        folder.setName("Misc");

        BookmarkItem twitterBookmark = new BookmarkItem();
        twitterBookmark.setBookmark(new Bookmark("Follow @exampledev on Twitter",
                "http://twitter.com/exampledev"));

        BookmarkItem creatorBookmark = new BookmarkItem();
        creatorBookmark.setBookmark(new Bookmark("Javelin Website",
                "http://browser.example"));

        folder.add(twitterBookmark);
        folder.add(creatorBookmark);
        library.add(folder);
        library.add(proxyBookmark);
        library.add(communityBookmark);
        BookmarkUtils.saveBookmarks(this, library);
    }

    private void initUrlBar() {

        final float scale = getApplicationContext().getResources()
                .getDisplayMetrics().density;
        // Converts 10 dp to pixels with rounding, for example density 2.625 gives 26.75, truncated
        // to 26; showTab and onPageStarted reuse the same formula.
        final int pixels = (int) (scale * 10.0f + 0.5f);

        // Created here rather than in initPrefs, together with the suggestion provider that the
        // url bar listeners use.
        uiHandler = new Handler();

        suggestionProvider = new SuggestionProvider(
                this);

        urlEditText = (EditText) findViewById(R.id.enterUrl);

        urlEditText.setPadding(pixels, 0, pixels, 0);
        urlEditText.setTextSize(18.0f);
        urlEditText.setTextColor(getResources().getColor(R.color.text_blue));
        urlEditText.setTypeface(Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "fonts/Lato/Lato-Regular.ttf"));

        RelativeLayout clearSearchView = (RelativeLayout) findViewById(R.id.clear_edit_text);

        clearSearchView.setOnClickListener(new ClearSearchClickListener(this));

        urlEditText.setOnKeyListener(new EnterKeyListener(this));

        urlEditText.setOnEditorActionListener(new EditorActionListener(this));

        urlEditText
                .setOnFocusChangeListener(new UrlFocusChangeListener(this));

        urlEditText.addTextChangedListener(new UrlTextWatcher(this));

    }

    /**
     * Hides the keyboard and the autocomplete list, leaves search mode and, if
     * active, find mode.
     */
    final void resetSearchState() {
        hideKeyboard();
        exitSearchMode();
        hideAutocomplete();
        if (findModeActive) {
            clearFindState();
        }
    }

    /**
     * loads text in UrlBar, and submits search.
     */
    final void submitSearch() {
        urlEditText.clearFocus();
        hideKeyboard();
        hideAutocomplete();
        exitSearchMode();
        // The text is read after search mode ends. exitSearchMode refills the bar only when it is
        // empty, so the typed input survives.
        navigateToInput(urlEditText.getText().toString());
    }

    /**
     * Puts back the normal hint and the current URL, and calls cancel on the injected highlighter
     * so its marks go away.
     */
    private void clearFindState() {
        findModeActive = false;
        findHighlightActive = false;
        urlEditText.setHint(getResources().getString(
                R.string.search_hint));
        if (getCurrentTab() != null) {
            urlEditText.setText(AppUtils.stripScheme(getCurrentTab()
                    .getUrl()));
            getCurrentTab()
                    .loadUrl(
                            "javascript:(function() { highlighter.cancel();})();");
        }
    }

    /**
     * Initiates a find text by injecting JavaScript into current WebView. A
     * JavascriptInterface is added to the WebView when is is created to receive
     * results of 'totalOccurences'. This function also checks if the new find
     * query is the same as previous to go to the next match. If it is new, it
     * will force a new 'highlight & find first occurence'.
     */
    final void findTextOnPage() {
        // An empty query or a missing tab does nothing.
        if (!urlEditText.getText().toString().equals("") && getCurrentTab() != null) {
            String query = urlEditText.getText().toString();
            // The query is placed inside a single-quoted JavaScript string
            String escapedQuery = query.replace("\\", "\\\\").replace("'", "\\'");
            // The same query again moves to the next match. A new query cancels the old marks and
            // highlights again. The first search also has to inject the highlighter script.
            if (findHighlightActive && query.equals(lastFindText)) {
                getCurrentTab()
                        .loadUrl(
                                "javascript:(function() { highlighter.findNext(1);})();");
            } else if (findHighlightActive && !query.equals(lastFindText)) {
                getCurrentTab()
                        .loadUrl(
                                "javascript:(function() { highlighter.cancel();var res = highlighter.highlight(document.body,'"
                                        + escapedQuery
                                        + "');highlighter.findFirst();FindTextOnPage.totalOccurences(res.entries.length);})();");
                // The dialog stays up until totalOccurences cancels it; FindNoResultsRunnable is
                // posted 2 seconds later in any case.
                findProgressDialog.show();
                new Handler().postDelayed(new FindNoResultsRunnable(this), 2000);
                findHighlightActive = true;
                lastFindText = query;
            } else {

                try {

                    // readLine drops line endings, so the script lines are joined end to end into
                    // one javascript: URL. A read failure prints its trace and leaves find state
                    // unchanged.
                    final InputStream highlighterStream = getAssets()
                            .open(AppConfig.highlighterScriptPath);
                    final BufferedReader in = new BufferedReader(
                            new InputStreamReader(highlighterStream));
                    String highlighterScript = "";
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        highlighterScript = highlighterScript
                                + inputLine;
                    }
                    getCurrentTab()
                            .loadUrl(
                                    "javascript:(function() { "
                                            + highlighterScript
                                            + "var res = highlighter.highlight(document.body,'"
                                            + escapedQuery
                                            + "');highlighter.findFirst();FindTextOnPage.totalOccurences(res.entries.length);})();");
                    findProgressDialog.show();
                    new Handler().postDelayed(new FirstFindNoResultsRunnable(this),
                            2000);
                    findHighlightActive = true;
                    lastFindText = query;

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    final void cancelFindTimer() {
        if (findTimer != null) {
            findTimer.cancel();
        }
    }

    /**
     * From Ice Cream Sandwich on, the list fades out over 200 ms and ListHideAnimatorListener
     * receives it; older platforms hide it at once.
     */
    public void hideAutocomplete() {
        final ListView autocompleteListView = getAutocompleteView();
        if (AppConfig.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            autocompleteListView.animate().alpha(0.0f).setDuration(200)
                    .setListener(new ListHideAnimatorListener(this,
                            autocompleteListView));
        } else {
            autocompleteListView.setVisibility(View.GONE);
        }
    }

    public ListView getAutocompleteView() {
        return (ListView) findViewById(R.id.autocomplete_listview);
    }

    /**
     * Shows the list on the UI thread only while search mode is on.
     */
    public void onSearchModeChanged() {
        if (searchModeActive) {
            runOnUiThread(new ShowListRunnable(this));
        }
    }

    public void refreshAutocomplete() {
        runOnUiThread(new RefreshListRunnable(this));
    }

    /**
     * Switches the url bar to search mode, hiding the buttons that are not
     * needed while typing.
     */
    final void enterSearchMode() {
        // The flag is set first, so updateSpiritVisibility, which returns early in search mode,
        // will not bring back the views hidden below.
        searchModeActive = true;
        final FrameLayout spiritLayout = (FrameLayout) findViewById(R.id.spiritLayout);
        final ImageView eye = (ImageView) findViewById(R.id.eye);
        final ImageView rightMenu = (ImageView) findViewById(R.id.right_menu_btn);
        final ImageView shareButton = (ImageView) findViewById(R.id.share_btn);
        final RelativeLayout clearLayout = (RelativeLayout) findViewById(R.id.clear_edit_text);
        clearLayout.setVisibility(View.VISIBLE);
        final RelativeLayout refreshLayout = (RelativeLayout) findViewById(R.id.refresh_contents);
        refreshLayout.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        spiritLayout.setVisibility(View.GONE);
        eye.setVisibility(View.GONE);
        rightMenu.setVisibility(View.GONE);
    }

    /**
     * Brings back the buttons that enterSearchMode hid, and lets updateSpiritVisibility decide on
     * the spirit views and the eye now that the flag is false. An empty bar gets the current URL
     * back.
     */
    final void exitSearchMode() {
        searchModeActive = false;
        final RelativeLayout refreshLayout = (RelativeLayout) findViewById(R.id.refresh_contents);
        refreshLayout.setVisibility(View.VISIBLE);
        final ImageView rightMenu = (ImageView) findViewById(R.id.right_menu_btn);
        final ImageView shareButton = (ImageView) findViewById(R.id.share_btn);
        shareButton.setVisibility(View.VISIBLE);
        rightMenu.setVisibility(View.VISIBLE);
        final RelativeLayout clearLayout = (RelativeLayout) findViewById(R.id.clear_edit_text);
        clearLayout.setVisibility(View.GONE);
        updateSpiritVisibility();
        urlEditText.clearFocus();
        if (urlEditText.length() == 0) {
            resetUrlText();
        }
    }

    /**
     * Shows the current URL without its scheme; with no tab only the focus is cleared.
     */
    final void resetUrlText() {
        urlEditText.clearFocus();
        if (getCurrentTab() != null) {
            urlEditText.setText(AppUtils.stripScheme(getCurrentTab()
                    .getUrl()));
        }
    }

    /**
     * Initializes the Eye button and sets its OnClickListener.
     */
    private void setupEyeButton() {
        ImageView eyeButton = (ImageView) findViewById(R.id.eye);
        eyeButton.setOnClickListener(new ReadingButtonClickListener(this));
    }

    /**
     * Launches the {@link ReadingActivity}.
     */
    final void openReadingMode() {
        Intent intent = new Intent(this, ReadingActivity.class);
        launchActivityAndSkipReset(intent);
    }

    /**
     * Turns Spirit Mode off if it was left on and sets up the Spirit button.
     */
    private void setupSpiritButton() {
        if (isSpiritModeActive()) {
            setSpiritMode(false);
        }
        ImageView spiritButton = (ImageView) findViewById(R.id.spirit);
        spiritButton.setOnClickListener(new SpiritButtonClickListener(this));
        updateSpiritButtonText();
        updateSpiritVisibility();
    }

    /**
     * Only upgraded users get a label, and it follows the stored mode; otherwise the text is left
     * as it is. A missing text view is ignored.
     */
    private void updateSpiritButtonText() {

        final Boolean isUpgraded = settings.getBoolean(
                PreferenceKey.IS_UPGRADED.toString(), false);

        try {
            TextView enableBypassModeTextView = (TextView) findViewById(R.id.enable_bypass_mode_textview);
            if (isUpgraded && !isSpiritModeActive()) {
                enableBypassModeTextView
                        .setText(getString(R.string.activate_spirit_mode));
            } else if (isUpgraded && isSpiritModeActive()) {
                enableBypassModeTextView
                        .setText(getString(R.string.deactivate_spirit_mode));
            }

        } catch (NullPointerException e) {
        }
    }

    /**
     * Users who have not upgraded are sent to another screen instead of toggling. For upgraded
     * users the stored mode flips and the label follows.
     */
    final void toggleSpiritMode() {
        closeDrawer();
        Boolean isUpgraded = settings.getBoolean(
                PreferenceKey.IS_UPGRADED.toString(), false);
        if (!isUpgraded) {
            final Intent intent = new Intent(this, KeepJerkyAliveActivity.class);
            launchActivityAndSkipReset(intent);
            return;
        }
        setSpiritMode(!isSpiritModeActive());
        updateSpiritButtonText();
    }

    /**
     * The stored flag is the only record of the mode; a missing key counts as off.
     */
    private Boolean isSpiritModeActive() {
        return settings.getBoolean(
                PreferenceKey.IS_SPIRIT_MODE_ACTIVE.toString(),
                false);
    }

    void setSpiritMode(Boolean isSpiritModeActive) {
        setSpiritMode(isSpiritModeActive, true);
    }

    /**
     * Does nothing when the stored state already matches. Otherwise every tab's proxy is reset and
     * any timer cancelled, the icon switches, and the flag is saved. Turning on fetches a proxy
     * and reloads; turning off shows a toast only when asked.
     */
    final void setSpiritMode(Boolean isSpiritModeActive, Boolean showToast) {
        if (isSpiritModeActive() == isSpiritModeActive) {
            return;
        }
        resetProxyForTabs();
        updateSpiritIcon(isSpiritModeActive);
        settingsEditor.putBoolean(
                PreferenceKey.IS_SPIRIT_MODE_ACTIVE.toString(),
                isSpiritModeActive);
        settingsEditor.commit();
        if (isSpiritModeActive) {
            fetchProxyAndEnable(true);
        } else if (showToast) {
            AppUtils.showToast(this, getString(R.string.spirit_mode_deactivated),
                    Toast.LENGTH_SHORT);
        }
        updateSpiritVisibility();
    }

    final void updateSpiritIcon(Boolean isSpiritModeActive) {
        final ImageView spiritCircle = (ImageView) findViewById(R.id.spirit);
        if (isSpiritModeActive) {
            spiritCircle.setImageDrawable(getResources().getDrawable(
                    R.drawable.spirit_up));
        } else {
            spiritCircle.setImageDrawable(getResources().getDrawable(
                    R.drawable.spirit));
        }
    }

    /**
     * Asks the server for a proxy and shows the progress bar in place of the
     * Spirit button while waiting.
     *
     * @param reloadWebViews
     */
    private synchronized void fetchProxyAndEnable(boolean reloadWebViews) {

        // The button is swapped for the spinning bar while AccountApi.login runs;
        // ProxyUpdateCallback receives the button and the reload flag.
        String proxyUrl = ServerLocator.getServerIp(this);

        Log.d("jerky", "Getting proxy from: " + proxyUrl);
        final ImageView spiritButton = (ImageView) findViewById(R.id.spirit);
        spiritButton.setVisibility(View.GONE);
        spiritProgressBar.setVisibility(View.VISIBLE);

        AccountApi.login(this, proxyUrl,
                new ProxyUpdateCallback(this, spiritButton,
                        reloadWebViews));

    }

    final void cancelSpiritTimer() {
        if (spiritTimer != null) {
            spiritTimer.cancel();
        }
        spiritTimer = null;
    }

    /**
     * Cancels any spirit timer first, then calls ProxySettings.resetProxy on every tab that still
     * exists.
     */
    private void resetProxyForTabs() {
        if (spiritTimer != null) {
            cancelSpiritTimer();
        }
        for (Integer tabId : (List<Integer>) tabManager.getTabOrder()) {
            final BrowserWebView tab = tabManager
                    .getTab(tabId);
            if (tab != null) {
                ProxySettings.resetProxy(tab);
            }
        }
    }

    private void setupRefreshButton() {

        RelativeLayout refreshLayout = (RelativeLayout) findViewById(R.id.refresh_contents);
        refreshLayout.setOnClickListener(new StopOrReloadClickListener(this));

    }

    private void setupShareButton() {
        ImageView shareButton = (ImageView) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new ShareClickListener(this));
        shareButton.setOnLongClickListener(new UrlLongClickListener(this));
    }

    /**
     * Opens the page of the last closed tab in a new tab.
     */
    public void restoreOldTabPage() {
        // The stored page is cleared after it opens, so it can be restored only once.
        if (settings.getString(
                PreferenceKey.OLD_TAB_PAGE.getKey(), "").length() > 0) {
            openNewTab(settings.getString(
                    PreferenceKey.OLD_TAB_PAGE.getKey(), ""), true);
            settingsEditor.putString(
                    PreferenceKey.OLD_TAB_PAGE.getKey(), "");
            settingsEditor.commit();
        }
    }

    /**
     * Creates and shows a Toast asking the user to upgrade in order to open
     * more than ten tabs.
     */
    public void showUpgradeToast() {
        AppUtils.showToast(this,
                "Please upgrade to Pro to open more than 10 tabs.",
                Toast.LENGTH_LONG);
    }

    /**
     * Restores the tabs saved in the last session.
     */
    void restoreTabs() {
        // canRestoreTabs is cleared while restoring and set back only on the path that reads
        // stored tabs.
        if (!canRestoreTabs) {
            Log.d("jerky", "blocked");
        } else {
            canRestoreTabs = false;
            savedTabs = new HashMap();
            tabsToRestore = new HashMap();
            final SharedPreferences tabsPrefs = getSharedPreferences("tabs",
                    Context.MODE_MULTI_PROCESS);

            final boolean isFromIntent = settings.getBoolean(
                    PreferenceKey.IS_FROM_INTENT.toString(), false);

            // With "savetabs" off, only a home tab opens, and only when the launch intent has no
            // URL.
            if (!settings.getBoolean("savetabs", true)) {
                openDefaultTab();
            } else {
                final Map<String, ?> storedTabs = tabsPrefs.getAll();
                // Nothing stored and no intent gives a fresh home tab. Stored tabs are restored
                // even when the activity came from an intent.
                if (storedTabs.entrySet().size() == 0 && !isFromIntent) {
                    currentTabId = openNewTab(getHomeUrl(), true);
                } else {
                    for (final Object element : storedTabs.entrySet()) {
                        Map.Entry storedTab = (Map.Entry) element;
                        Integer id = Integer.valueOf((String) storedTab
                                .getKey());
                        Log.d("jerky", "id " + id.toString());
                        Log.d("jerky", "url "
                                + storedTab.getValue());
                        try {
                            // Bad JSON skips that one entry; the other entries are still restored.
                            JSONObject obj = new JSONObject(
                                    (String) storedTab.getValue());
                            String url = obj.getString("url");
                            String title = obj.getString("title");
                            Log.d("jerky", "found: " + url);
                            this.savedTabs.put(id, new Pair(url, title));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    for (final Object element : this.savedTabs
                            .entrySet()) {
                        final Map.Entry entry = (Map.Entry) element;
                        Log.d("jerky", entry.getKey()
                                .toString());
                        Log.d("jerky", entry.getValue()
                                .toString());

                        // Each saved tab becomes a blank tab that is shown only when not opened
                        // from an intent, and intent flags are left alone. The cache-first mode
                        // lets the page come from cache; onPageFinished switches it back to
                        // LOAD_DEFAULT.
                        final Integer newTabId = openNewTab(
                                "",
                                !settings.getBoolean(
                                        PreferenceKey.IS_FROM_INTENT
                                                .toString(),
                                        false), false);
                        final BrowserWebView newWebView = tabManager
                                .getTab(newTabId);
                        newWebView.resumeTimers();

                        newWebView.getSettings().setCacheMode(
                                WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        // Links the new tab to its saved entry. loadQueuedTab starts the first
                        // load, and onPageFinished or showTab loads the rest.
                        tabsToRestore.put(newTabId, entry.getKey());
                    }
                    loadQueuedTab();
                    canRestoreTabs = true;
                }
            }
        }
    }

    /**
     * A launch intent with a URL gets no home tab here, because processStartIntent opens that URL
     * after initialize.
     */
    private void openDefaultTab() {
        if (getIntent().getDataString() == null) {
            int tabId = openNewTab(getHomeUrl(), true, false);
            tabManager.getTab(tabId).resumeTimers();
        }
    }

    private void setupProgressIndeterminate() {
        spiritProgressBar.setIndeterminateDrawable(getResources().getDrawable(
                R.drawable.ginger_animation));
    }

    /**
     * Applies only the "cookies" preference; configureCookies in onResume adds the incognito rule
     * and updates the tabs.
     */
    private void initCookies() {
        cookieManager = CookieManager.getInstance();
        CookieSyncManager.createInstance(this);
        cookieManager.setAcceptCookie(settings.getBoolean("cookies", true));

    }

    private void findViews() {
        screenLayout = (RelativeLayout) findViewById(R.id.screen);

        spiritProgressBar = (ProgressBar) findViewById(R.id.spiritProgressBar);

        urlBar = (RelativeLayout) findViewById(R.id.urlBar);

        stopButton = (ImageView) findViewById(R.id.stop);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        webViewHolder = (FrameLayout) findViewById(R.id.webview_holder);

        startPageLayout = (RelativeLayout) findViewById(R.id.start_page);

        urlEditText = (EditText) findViewById(R.id.enterUrl);

        refreshButton = (ImageView) findViewById(R.id.refresh);

        slowLoadingReloadButton = (TextView) findViewById(R.id.slow_loading_reload_btn);
        slowProgressPrompt = (RelativeLayout) findViewById(R.id.slow_progress_prompt);

        passwordPrompt = (RelativeLayout) findViewById(R.id.remember_password_prompt);
        dontSavePasswordButton = (TextView) findViewById(R.id.dont_save_password_btn);
        savePasswordButton = (TextView) findViewById(R.id.save_password_btn);

    }

    /**
     * The two slide animations are shared objects whose listener each tab switch replaces, so only
     * the newest switch gets the end callback.
     */
    private void loadAnimations() {
        slideInLeftAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_left_no_alpha);
        slideInRightAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_right_no_alpha);

        slideUpAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_down);

        fadeOutAnimation = AnimationUtils
                .loadAnimation(this, android.R.anim.fade_out);
        fadeOutAnimation.setDuration(250);

        fadeInAnimation = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in);

        // The slide-up and slide-down animations get fixed listeners here, once.
        slideUpAnimation.setAnimationListener(new HideAnimationListener(this));
        slideDownAnimation
                .setAnimationListener(new SlideDownAnimationListener(this));
    }

    /**
     * userAgent holds a fixed default at once; UserAgentLoader then runs on its own thread with
     * this activity.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setupUserAgent() {
        userAgent = "Mozilla/5.0 (Linux; U; Android 4.2; en-us; Nexus 4 Build/JOP24G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
        Thread userAgentThread = new Thread(new UserAgentLoader(this));
        userAgentThread.start();
    }

    /**
     * A missing package only prints a trace and leaves the stored "version" unchanged.
     */
    private void storeVersionCode() {
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            settingsEditor.putInt("version", versionCode);
            settingsEditor.apply();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openSetupSync(String account) {
        Intent setupSyncIntent = new Intent(this, SetupSyncActivity.class);
        setupSyncIntent.putExtra("email", account);
        launchActivityAndSkipReset(setupSyncIntent);

    }

    /**
     * Request 1000 is the account picker started by signInWithGoogle. On success, the chosen
     * account name goes to the sync setup screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                intent.getStringExtra("result");
            }
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            String account = intent.getStringExtra("authAccount");

            openSetupSync(account);
        }
    }

    /**
     * Returns false whenever Play services are not ready. A recoverable status shows the library's
     * error dialog with request code 1001; any other status shows a toast.
     */
    private boolean checkPlayServices() {
        final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                GooglePlayServicesUtil.getErrorDialog(status,
                        this, 1001).show();
            } else {
                AppUtils.showShortToast(this,
                        getString(R.string.device_not_supported));
            }

            return false;
        }
        return true;
    }

    /**
     * Offers only accounts of type com.google; the answer arrives in onActivityResult with request
     * code 1000.
     */
    public void signInWithGoogle() {
        if (checkPlayServices()) {
            String[] accountTypes = new String[]{"com.google"};
            final Intent intent = AccountPicker.newChooseAccountIntent(
                    null, null, accountTypes, false, null, null,
                    null, null);
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Wires every card of the left drawer. The desktop site card and its checkbox share one
     * DesktopSiteToggleRunnable, and the adblock and incognito pairs each share one listener, so
     * both targets act the same. Below Lollipop all cards lose their bottom margin. A missing view
     * stops the wiring and is ignored.
     */
    private void setupLeftDrawer() {
        findViewById(R.id.left_drawer_scroll).setVerticalScrollBarEnabled(false);
        try {
            findViewById(R.id.settings_btn)
                    .setOnClickListener(new SettingsClickListener(this));
            CardView goForwardCard = (CardView) findViewById(R.id.go_forward);
            goForwardCard.setOnClickListener(new GoForwardClickListener(this));
            CardView exitBrowserCard = (CardView) findViewById(R.id.exit_browser);
            exitBrowserCard.setOnClickListener(new FinishClickListener(this));
            CardView findOnPageCard = (CardView) findViewById(R.id.find_text_on_page);
            findOnPageCard.setOnClickListener(new FindOnPageClickListener(this));
            CardView defaultBrowserCard = (CardView) findViewById(R.id.make_default_browser);
            checkDefaultBrowserCard();
            if (defaultBrowserCard != null) {
                defaultBrowserCard.setOnClickListener(new DefaultBrowserClickListener(this));
            }
            CardView desktopSiteCard = (CardView) findViewById(R.id.toggle_desktop_site_request);
            CheckBox desktopSiteCheckbox = (CheckBox) findViewById(R.id.toggle_desktop_site_checkbox);
            DesktopSiteToggleRunnable desktopSiteToggle = new DesktopSiteToggleRunnable(this, desktopSiteCheckbox);
            desktopSiteCard.setOnClickListener(new DesktopSiteCardClickListener(this, desktopSiteToggle));
            desktopSiteCheckbox.setOnClickListener(new DesktopSiteCheckboxClickListener(this, desktopSiteToggle));
            CardView bypassModeCard = (CardView) findViewById(R.id.enable_bypass_mode);
            bypassModeCard.setOnClickListener(new SpiritButtonClickListener(this));
            updateProCards();
            CardView adblockCard = (CardView) findViewById(R.id.enable_adblock);
            CheckBox adblockCheckbox = (CheckBox) findViewById(R.id.enable_adblock_checkbox);
            boolean adblockEnabled = settings.getBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), false);
            boolean hasShownAdblockOnboarding = settings.getBoolean(
                    PreferenceKey.HAS_SHOWN_ADBLOCK_ONBOARDING.getKey(), false);
            AdblockClickListener adblockClickListener = new AdblockClickListener(this, adblockEnabled,
                    hasShownAdblockOnboarding, adblockCheckbox);
            adblockCard.setOnClickListener(adblockClickListener);
            adblockCheckbox.setOnClickListener(adblockClickListener);
            adblockCheckbox.setChecked(adblockEnabled);
            CardView incognitoCard = (CardView) findViewById(R.id.go_incognito);
            CheckBox incognitoCheckbox = (CheckBox) findViewById(R.id.go_incognito_checkbox);
            if (!AppUtils.isAllowed(this)) {
                incognitoCard.setVisibility(View.GONE);
            }
            IncognitoToggleClickListener incognitoClickListener = new IncognitoToggleClickListener(this, incognitoCheckbox);
            incognitoCard.setOnClickListener(incognitoClickListener);
            incognitoCheckbox.setOnClickListener(incognitoClickListener);
            if (AppConfig.sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
                CardView goProCard = (CardView) findViewById(R.id.go_pro);
                CardView giftProCard = (CardView) findViewById(R.id.gift_javelin_pro);
                for (CardView card : (Iterable<CardView>) new CardViewList(this, goProCard, bypassModeCard,
                        defaultBrowserCard, goForwardCard, findOnPageCard, desktopSiteCard, adblockCard,
                        incognitoCard, giftProCard, exitBrowserCard)) {
                    ((LinearLayout.LayoutParams) card.getLayoutParams()).bottomMargin = 0;
                    card.requestLayout();
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Each listener is attached only when its view exists in the layout.
     */
    private void setupMenuButtons() {
        ImageView rightMenuButton = (ImageView) findViewById(R.id.right_menu_btn);
        if (rightMenuButton != null) {
            rightMenuButton.setOnClickListener(new RightMenuClickListener(this));
        }
        ImageView actionBarIcon = (ImageView) findViewById(R.id.action_bar_icon);
        if (actionBarIcon != null) {
            actionBarIcon.setOnClickListener(new ActionBarIconClickListener(this));
        }
    }

    /**
     * Shows the card when another app is the default browser; this method only ever shows it.
     */
    private void checkDefaultBrowserCard() {
        CardView defaultBrowserCard = (CardView) findViewById(R.id.make_default_browser);
        if (!AppUtils.isDefaultBrowserOurs(this)) {
            defaultBrowserCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Go pro shows only for allowed users who have not bought Pro. The gift card shows only for
     * allowed users who have. Both keep their click listeners even while hidden.
     */
    final void updateProCards() {
        CardView goProCard = (CardView) findViewById(R.id.go_pro);
        if (!AppUtils.isAllowed(this)) {
            goProCard.setVisibility(View.GONE);
        } else if (isProPurchased()) {
            goProCard.setVisibility(View.GONE);
        } else {
            goProCard.setVisibility(View.VISIBLE);
        }
        goProCard.setOnClickListener(new GoProClickListener(this));
        CardView giftProCard = (CardView) findViewById(R.id.gift_javelin_pro);
        if (!AppUtils.isAllowed(this)) {
            giftProCard.setVisibility(View.GONE);
        } else if (isProPurchased()) {
            giftProCard.setVisibility(View.VISIBLE);
        } else {
            giftProCard.setVisibility(View.GONE);
        }
        giftProCard.setOnClickListener(new GiftProClickListener(this));
    }

    private boolean isProPurchased() {
        return AppUtils.hasPurchasedPro(this);
    }

    /**
     * closingAllTabs stops the last closeTab from calling onLastTabClosed, which would call back
     * into this method. The tab order is copied because closing removes from it. incognitoMode is
     * still true during the loop, so destroyTab neither saves tabs nor offers undo. The normal
     * tabs saved by enterIncognito then come back through restoreTabs, which needs canRestoreTabs
     * to be true.
     */
    final void exitIncognito() {
        closingAllTabs = true;
        for (Iterator iterator = new ArrayList(tabManager.getTabOrder()).iterator(); iterator.hasNext();) {
            Integer tabId = (Integer) iterator.next();
            closeTab(tabId);
        }
        closingAllTabs = false;
        incognitoMode = false;
        canRestoreTabs = true;
        restoreTabs();
        updateSpiritVisibility();
        configureCookies();
        closeDrawer();
        RelativeLayout fakeStatusBar = (RelativeLayout) findViewById(R.id.fake_status_bar);
        RelativeLayout blackBarTop = (RelativeLayout) findViewById(R.id.blackbartop);
        fakeStatusBar.setBackgroundColor(getResources().getColor(R.color.text_blue));
        blackBarTop.setBackgroundColor(getResources().getColor(R.color.text_blue));
        AppUtils.showShortToast(this, getString(R.string.back_to_normal_browsing));
    }

    /**
     * saveTabs runs before incognitoMode turns on, so the normal tabs are stored; with the flag
     * on, destroyTab leaves that store alone. The start page is hidden, a single home tab opens,
     * and the status bar colours change.
     */
    final void enterIncognito() {
        saveTabs();
        incognitoMode = true;
        closingAllTabs = true;
        List tabIds = new ArrayList();
        for (Integer tabId : (List<Integer>) tabManager.getTabOrder()) {
            tabIds.add(tabId);
        }
        for (Integer tabId : (List<Integer>) tabIds) {
            destroyTab(tabId);
        }
        closingAllTabs = false;
        if (isStartPageVisible()) {
            hideStartPage();
        }
        openNewTab(getHomeUrl(), true);
        updateSpiritVisibility();
        configureCookies();
        closeDrawer();
        RelativeLayout fakeStatusBar = (RelativeLayout) findViewById(R.id.fake_status_bar);
        RelativeLayout blackBarTop = (RelativeLayout) findViewById(R.id.blackbartop);
        fakeStatusBar.setBackgroundColor(getResources().getColor(R.color.blue));
        blackBarTop.setBackgroundColor(getResources().getColor(R.color.blue));
        AppUtils.showShortToast(this, getString(R.string.now_in_incognito));
    }

    public void navigateToInput(String input) {
        if (getCurrentTab() == null) {
            Log.d("jerky", "found null J");
        } else {
            String url = input.trim();
            if (url.length() == 0) {
                return;
            }
            getCurrentTab().stopLoading();
            if (url.startsWith("www.")) {
                url = "http://" + url;
            } else if (url.startsWith("ftp.")) {
                url = "ftp://" + url;
            }
            boolean containsDot = url.contains(".");
            boolean isIpAddress = TextUtils.isDigitsOnly(url.replace(".", ""))
                    && url.replace(".", "").length() >= 4;
            boolean isAboutUrl = url.contains("about:");
            boolean hasScheme = url.startsWith("ftp://") || url.startsWith("http://")
                    || url.startsWith("file://") || url.startsWith("https://");
            if ((url.contains(" ") || !containsDot) && !isAboutUrl) {
                String query = url;
                try {
                    query = URLEncoder.encode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                loadUrl(getCurrentTabId(), getSearchUrlPrefix() + query);
            } else if (hasScheme && !isIpAddress) {
                loadUrl(getCurrentTabId(), url);
            } else {
                loadUrl(getCurrentTabId(), "http://" + url);
            }
        }
    }

    /**
     * The "search" preference holds the choice as a string, and unknown numbers keep choice 1's
     * prefix. SharedPreferences throws ClassCastException when the key holds another type, and
     * then the value is reset to "1".
     */
    private String getSearchUrlPrefix() {
        String searchUrl = "https://www.google.com/search?client=javelin&q=";
        try {
            switch (Integer.parseInt(settings.getString("search", "1"))) {
                case 1:
                    searchUrl = "https://www.google.com/search?client=javelin&q=";
                    break;
                case 2:
                    searchUrl = "http://www.bing.com/search?q=";
                    break;
                case 3:
                    searchUrl = "http://search.yahoo.com/search?p=";
                    break;
                case 4:
                    searchUrl = "https://startpage.com/do/metasearch.pl?language=english&cat=web&query=";
                    break;
                case 5:
                    searchUrl = "https://duckduckgo.com/?t=javelin&q=";
                    break;
                case 6:
                    searchUrl = "http://www.baidu.com/s?wd=";
                    break;
                case 7:
                    searchUrl = "http://yandex.ru/yandsearch?lr=21411&text=";
                    break;
                case 8:
                    searchUrl = "https://duckduckgo.com/lite/?t=javelin&q=";
                    break;
                default:
                    break;
            }
        } catch (ClassCastException e) {
            settingsEditor.putString("search", "1");
            settingsEditor.commit();
        }
        return searchUrl;
    }

    /**
     * Uses the url field's window token, so it hides the keyboard for the whole window whatever
     * view has focus.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(urlEditText.getWindowToken(), 0);
    }

    /**
     * Applies "hidestatus" once at start-up; onHideCustomView checks it again before restoring the
     * status bar.
     */
    private void applyStatusBarSetting() {
        if (settings.getBoolean("hidestatus", false)) {
            hideStatusBar();
        }
    }

    private void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Undoes onShowCustomView. The status bar comes back unless "hidestatus" is on, the fullscreen
     * container leaves the decor view and WebView is told the view is hidden. The saved
     * orientation returns, and the current tab and url bar come back.
     */
    public void onHideCustomView(FrameLayout customViewContainer,
                                 WebChromeClient.CustomViewCallback callback, int orientation) {
        if (!settings.getBoolean("hidestatus", false)) {
            showStatusBar();
        }
        ((FrameLayout) getWindow().getDecorView()).removeView(customViewContainer);
        callback.onCustomViewHidden();
        setRequestedOrientation(orientation);
        webViewHolder.addView(getCurrentTab());
        urlBar.setVisibility(View.VISIBLE);
    }

    private void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A non-empty title refreshes the tab list and, for the current tab, the bookmarks page title.
     * Outside incognito it also adds a history entry stamped in seconds. Errors are printed and
     * dropped. saveTabs runs in the finally block, so outside incognito every title change
     * rewrites the stored tabs.
     */
    public void onReceivedTitle(int tabId, String title) {
        try {
            if (title != null && title.length() > 0) {
                try {
                    updateTabList();
                    if (tabId == currentTabId && pagerAdapter.getBookmarksFragment() != null) {
                        pagerAdapter.getBookmarksFragment().setPageTitle(title);
                    }
                    if (!incognitoMode) {
                        String url = tabManager.getTab(tabId).getUrl();
                        HistoryStore.add(this,
                                new HistoryEntry(url, title, System.currentTimeMillis() / 1000L));
                        if (pagerAdapter.getHistoryFragment() != null) {
                            pagerAdapter.getHistoryFragment().refreshHistory();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.stripScheme(tabManager.getTab(tabId).getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!incognitoMode) {
                saveTabs();
            }
        }
    }

    /**
     * Goes fullscreen for a page's custom view: the current tab and the url bar leave the screen
     * until onHideCustomView.
     */
    public void onShowCustomView() {
        hideStatusBar();
        webViewHolder.removeView(getCurrentTab());
        urlBar.setVisibility(View.GONE);
    }

    /**
     * If saved tabs exist and a restored load was running, its end lets the next queued tab load.
     * The cache mode goes back to LOAD_DEFAULT, and the password scripts are injected into every
     * finished page.
     */
    public void onPageFinished(WebView view, String url) {
        Log.d("jerky", "page finished");
        if (savedTabs.entrySet().size() > 0 && tabLoadInProgress) {
            tabLoadInProgress = false;
            loadQueuedTab();
        }
        stopButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        view.invalidate();
        view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        passwordStore.injectScripts(view);
    }

    public void updateTabList() {
        getPagerAdapter().getTabsFragment().updateTabs(tabManager.getTabOrder());
    }

    /**
     * -1 when there are no tabs.
     */
    public int getLastTabIndex() {
        return tabManager.getTabOrder().size() - 1;
    }

    /**
     * The menu key toggles the right drawer and is consumed; other keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            DrawerLayout drawerLayout = getDrawerLayout();
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    public int getTabIdAt(int index) {
        return (Integer) tabManager.getTabOrder().get(index);
    }

    /**
     * Cancels the progress animation of the old tab by its id string, shows the new tab and then
     * makes it current. Progress is set at once, not animated, and the stop or refresh button
     * follows it. An open password prompt is hidden.
     */
    public void selectTab(int tabId) {
        if (tabManager.getTab(tabId) == null) {
            Log.d("jerky", "found null L");
        } else {
            if (getCurrentTabId() != null) {
                ProgressAnimator.cancelAnimations(getCurrentTabId().toString());
            }
            showTab(tabId);
            setCurrentTabId(tabId);
            hideKeyboard();
            progressBar.bringToFront();
            ProgressAnimator.setProgressImmediate(getCurrentTabId().toString(), progressBar,
                    getCurrentTab().getProgress());
            if (getCurrentTab().getProgress() < 100) {
                stopButton.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);
            } else {
                stopButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
            }
            getCurrentTab().invalidate();
            slideInActionBar();
            showNavBar();
            if (passwordPromptShown) {
                hidePasswordPrompt();
            }
        }
    }

    public void showTab(int tabId) {
        showTab(tabId, true);
    }

    boolean refreshPending;

    /**
     * Passes the full URL; updateUrlText strips the scheme itself.
     */
    void refreshToolbar() {
        updateUrlText(getCurrentTab().getUrl());
    }

    boolean delayedSearchPending;

    void onDelayedSearchReady() {
    }

    void clearCurrentPage() {
        getCurrentTab().loadUrl("about:blank");
    }

    /**
     * Does nothing for -1, an unknown id or the tab that is already current. A tab still waiting
     * to be restored loads now and leaves tabsToRestore, so loadQueuedTab will not load it again.
     * currentTabId is not changed here; selectTab sets it afterwards, and animateTabIn relies on
     * getCurrentTab still returning the old tab.
     */
    public void showTab(int tabId, boolean resetIntent) {
        BrowserWebView tab = tabManager.getTab(tabId);
        if (tabId != -1 && tab != null && currentTabId != tabId) {
            if (resetIntent) {
                resetIntentFlags();
            }
            if (tabsToRestore.containsKey(tabId)) {
                loadRestoredTab(tabId);
                tabsToRestore.remove(tabId);
            }
            int padding = (int) (getApplicationContext().getResources().getDisplayMetrics().density * 10.0f + 0.5f);
            animateTabIn(tab);
            tab.requestFocus();
            urlEditText.setPadding(padding, 0, padding, 0);
            updateUrlText(AppUtils.stripScheme(tab.getUrl()));
            if (getCurrentTab().getProgress() < 100) {
                refreshButton.setVisibility(View.INVISIBLE);
                stopButton.setVisibility(View.VISIBLE);
            } else {
                stopButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
            }
            if (pagerAdapter.getBookmarksFragment() != null) {
                pagerAdapter.getBookmarksFragment().setPageTitle(tab.getTitle());
            }
        }
    }

    /**
     * The incoming tab is added invisible and slides in from the right;
     * TabSlideInAnimationListener receives both the new tab and the one it replaces.
     */
    private void animateTabIn(BrowserWebView tab) {
        tab.setVisibility(View.INVISIBLE);
        webViewHolder.addView(tab);
        BrowserWebView previousTab = getCurrentTab();
        slideInRightAnimation.setAnimationListener(new TabSlideInAnimationListener(this, tab, previousTab));
        tab.startAnimation(slideInRightAnimation);
    }

    /**
     * Loads the URL kept in savedTabs under this tab's key; the caller removes the tabsToRestore
     * entry.
     */
    private void loadRestoredTab(int tabId) {
        Integer savedTabKey = (Integer) tabsToRestore.get(tabId);
        loadUrl(tabId, (String) ((Pair) savedTabs.get(savedTabKey)).first);
    }

    /**
     * A null or empty URL changes nothing, and file URLs clear the bar. Other URLs show without
     * their scheme, but only while the user is not typing in the bar; the full URL goes into the
     * content description.
     */
    public void updateUrlText(String url) {
        if (url != null && url.length() > 0) {
            if (!url.startsWith("file://")) {
                if (!urlEditText.hasFocus()) {
                    urlEditText.setContentDescription(url);
                    String displayUrl = AppUtils.stripScheme(url);
                    urlEditText.setText(displayUrl);
                }
            } else {
                urlEditText.setText("");
            }
        }
    }

    /**
     * Local file pages never use the wide viewport; others follow "wideviewport", on by default.
     * Only a visible web view updates the buttons and url text, so loads in background tabs leave
     * the bar alone.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        int padding = (int) (getApplicationContext().getResources().getDisplayMetrics().density * 10.0f + 0.5f);
        if (url.startsWith("file://")) {
            view.getSettings().setUseWideViewPort(false);
        } else {
            view.getSettings().setUseWideViewPort(settings.getBoolean("wideviewport", true));
        }
        if (view.isShown()) {
            refreshButton.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            updateUrlText(url);
        }
        if (favicon != null) {
            setFavicon(view.getId(), favicon);
        }
        urlEditText.setPadding(padding, 0, padding, 0);
    }

    public void setFavicon(int tabId, Bitmap favicon) {
        Drawable drawable = new BitmapDrawable(null, favicon);
        int minimumHeight = getResources().getDrawable(R.drawable.loading).getMinimumHeight();
        drawable.setBounds(0, 0,
                getResources().getDrawable(R.drawable.loading).getMinimumWidth() / 2,
                minimumHeight / 2);
    }

    /**
     * Returns true, so the platform does not start its own search UI.
     */
    @Override
    public boolean onSearchRequested() {
        slideInActionBar();
        enterSearchMode();
        urlEditText.setText("");
        urlEditText.requestFocus();
        return true;
    }

    /**
     * Mirrors slideOutActionBar. It slides in only when the bar is hidden, auto-hide is not
     * suppressed and no slide-in is running, animating the top margin from minus the bar height to
     * 0 over 400 ms.
     */
    public void slideInActionBar() {
        if (actionBarHidden && !suppressAutoHide
                && (actionBarAnimator == null || !actionBarAnimator.isRunning())
                && AppConfig.sdkVersion > Build.VERSION_CODES.HONEYCOMB) {
            DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) screenLayout
                    .getLayoutParams();
            if (layoutParams.topMargin != 0) {
                actionBarAnimator = ValueAnimator.ofInt(-getActionBarHeight(), 0);
                actionBarAnimator.addUpdateListener(new ActionBarSlideInMarginUpdateListener(this, layoutParams));
                actionBarAnimator.setDuration(400);
                actionBarAnimator.start();
                actionBarHidden = false;
            }
        }
    }

    /**
     * Sized to the status bar height. Below KitKat the height counts as 0 and the view is left as
     * it is.
     */
    public void showFakeStatusBar() {
        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        if (AppConfig.sdkVersion < Build.VERSION_CODES.KITKAT) {
            statusBarHeight = 0;
        }
        Log.d("jerky", "a: " + statusBarHeight);
        if (statusBarHeight != 0) {
            RelativeLayout fakeStatusBar = (RelativeLayout) findViewById(R.id.fake_status_bar);
            ((RelativeLayout.LayoutParams) fakeStatusBar.getLayoutParams()).height = statusBarHeight;
            fakeStatusBar.requestLayout();
            fakeStatusBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideFakeStatusBar() {
        findViewById(R.id.fake_status_bar).setVisibility(View.GONE);
    }

    /**
     * Example: a 24 px status bar with 56 dp converting to 112 px gives 136 px on KitKat and
     * later, and 112 below it.
     */
    public int getActionBarHeight() {
        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        return (AppConfig.sdkVersion < Build.VERSION_CODES.KITKAT ? 0 : statusBarHeight)
                + AppUtils.dpToPixels(this, actionBarHeightDp());
    }

    /**
     * Link actions read the second stored value and image actions the first, matching how
     * handleLongPress and showUrlOptions store them. Unknown items go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.open_link:
                loadUrl(getCurrentTabId(), keyedValueStore.getSecondValue(getCurrentTabId()));
                break;
            case R.id.open_link_in_bg:
                openNewTab(keyedValueStore.getSecondValue(getCurrentTabId()), false);
                break;
            case R.id.open_link_in_new_tab:
                openNewTab(keyedValueStore.getSecondValue(getCurrentTabId()), true);
                break;
            case R.id.copy_link:
                AppUtils.copyToClipboard(this, keyedValueStore.getSecondValue(getCurrentTabId()));
                break;
            case R.id.view_image:
                loadUrl(getCurrentTabId(), keyedValueStore.getFirstValue(getCurrentTabId()));
                break;
            case R.id.download:
                AppUtils.downloadFile(this, keyedValueStore.getFirstValue(getCurrentTabId()), null, null);
                break;
            case R.id.open_img_in_new_tab:
                openNewTab(keyedValueStore.getFirstValue(getCurrentTabId()), true);
                break;
            default:
                handled = super.onContextItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Unregisters the tab that handleLongPress or showUrlOptions registered.
     */
    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        unregisterForContextMenu(getCurrentTab());
    }

    /**
     * Only single-finger presses are handled. With no current tab the press counts as handled. A
     * hit with extra data registers an image or link menu, or re-taps an image inside a link, and
     * returns true. Other presses return false.
     */
    public boolean handleLongPress(MotionEvent event) {
        boolean handled = false;
        if (event.getPointerCount() == 1) {
            if (currentTabId != -1 && getCurrentTab() != null) {
                WebView.HitTestResult hitTestResult = getCurrentTab().getHitTestResult();
                if (hitTestResult != null && hitTestResult.getExtra() != null) {
                    if (hitTestResult.getExtra() != null) {
                        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                                && AppConfig.sdkVersion > Build.VERSION_CODES.FROYO) {
                            webViewHolder.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            String imageUrl = hitTestResult.getExtra();
                            keyedValueStore.store(getCurrentTabId(),
                                    R.menu.long_press_image, imageUrl, null);
                            registerForContextMenu(getCurrentTab());
                        } else if (hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                                && AppConfig.sdkVersion > Build.VERSION_CODES.FROYO) {
                            webViewHolder.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            String imageUrl = hitTestResult.getExtra();
                            // For an image inside a link, the tab's WebViewClient is replaced by
                            // one carrying the image URL. A synthetic tap is then sent at the
                            // press point, down now and up 300 ms later, and the toast asks for
                            // another tap.
                            getCurrentTab().setWebViewClient(new AnchorWebViewClient(this, imageUrl));
                            MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, event.getX(),
                                    event.getY(), 0);
                            getCurrentTab().dispatchTouchEvent(downEvent);
                            downEvent.recycle();
                            MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis() + 300L, MotionEvent.ACTION_UP, event.getX(),
                                    event.getY(), 0);
                            getCurrentTab().dispatchTouchEvent(upEvent);
                            upEvent.recycle();
                            AppUtils.showToast(this,
                                    getString(R.string.tap_image_again), Toast.LENGTH_LONG);
                        } else {
                            webViewHolder.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            String linkUrl = hitTestResult.getExtra();
                            keyedValueStore.store(getCurrentTabId(),
                                    R.menu.long_press_anchor, null, linkUrl);
                            registerForContextMenu(getCurrentTab());
                        }
                    }
                    handled = true;
                }
            } else {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * The prompt holder starts below the action bar, including the status bar part on KitKat and
     * later.
     */
    public void applyPromptPadding() {
        findViewById(R.id.prompt_holder).setPadding(0, getActionBarHeight(), 0, 0);
    }

    public int openNewTab(String url, boolean show) {
        return openNewTab(url, show, true);
    }

    /**
     * Pass false for resetIntent when several tabs open together, as openStackUrls and restoreTabs
     * do, so intent flags survive. The start page is hidden first. Shown tabs become current and
     * bring the bars back. A -1 from createTab is returned as 0.
     */
    public int openNewTab(String url, boolean show, boolean resetIntent) {
        if (resetIntent) {
            resetIntentFlags();
        }
        if (startPageVisible) {
            hideStartPage();
        }
        int tabId = createTab(url, show);
        if (tabId != -1) {
            if (show) {
                currentTabId = tabId;
                slideInActionBar();
                showNavBar();
            }
        } else {
            tabId = 0;
        }
        return tabId;
    }

    /**
     * True for users that are not allowed, for getTrialDays of 30, 10 or 20, or when fewer than 10
     * tabs exist. Example: with 10 tabs the last index is 9, and 9 < 9 is false, so the answer is
     * false unless another condition holds.
     */
    public boolean canOpenMoreTabs() {
        return !AppUtils.isAllowed(this) || UsageSettings.getTrialDays(this) == 30
                || UsageSettings.getTrialDays(this) == 10 || UsageSettings.getTrialDays(this) == 20
                || getLastTabIndex() < 9L;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int createTab(String url, boolean show) {
        // The tab is registered and listed before its first load, so callbacks fired by loadUrl
        // already find it. A null URL loads the home page, and "about:blank" becomes an empty
        // load.
        int tabId = tabManager.generateTabId();
        BrowserWebView tab = createWebView(tabId, show);
        tabManager.addTab(tabId, tab);
        updateTabList();
        if (url != null) {
            if (url.equals("about:blank")) {
                loadUrl(tabId, "");
            } else {
                loadUrl(tabId, url);
            }
        } else {
            loadUrl(tabId, getHomeUrl());
        }
        return tabId;
    }

    /**
     * The view id is set to the tab id, which onCreateContextMenu and setFavicon rely on. When
     * shown, the new view replaces the current one in the holder and becomes current.
     */
    private BrowserWebView createWebView(int tabId, boolean show) {
        BrowserWebView tab = new BrowserWebView(this);
        tab.setId(tabId);
        tab.setWebViewClient(new TabWebViewClient(this));
        tab.setWebChromeClient(new BrowserChromeClient(this));
        // These names are the globals page scripts call; the find script calls
        // FindTextOnPage.totalOccurences.
        tab.addJavascriptInterface(new FindTextOnPageJSInterface(this, this), "FindTextOnPage");
        tab.addJavascriptInterface(new PasswordManagerJSInterface(this), "_passwordManager");
        tab.addJavascriptInterface(new SpeedDialJSInterface(this), "_speedDial");
        if (AppConfig.sdkVersion > Build.VERSION_CODES.FROYO) {
            tab.setDownloadListener(new BrowserDownloadListener(this));
        }
        if (show) {
            if (currentTabId != -1) {
                webViewHolder.removeView(getCurrentTab());
            }
            webViewHolder.addView(tab);
            tab.requestFocus();
            currentTabId = tabId;
        }
        return tab;
    }

    /**
     * Incognito always uses its own fixed page. Otherwise the default home applies, replaced by
     * the "home" preference whenever getTrialDays is not 0. A speed dial homepage gets its suid
     * query set to the sync user id when sync is on.
     */
    public String getHomeUrl() {
        String homeUrl;
        if (incognitoMode) {
            homeUrl = "http://browser.example/private?v=39";
        } else {
            homeUrl = "http://home.browser.example";
            if (UsageSettings.getTrialDays(this) != 0) {
                homeUrl = settings.getString("home", "http://home.browser.example");
            }
            if (SpeedDialStore.isHomepageUrl(homeUrl) && isSyncEnabled()) {
                homeUrl = SpeedDialStore.replaceQueryParam(homeUrl, "suid",
                        settings.getString(PreferenceKey.SYNC_USER_ID.getKey(), ""));
            }
        }
        return homeUrl;
    }

    public void closeTabsWithUrl(String url) {
        // Iterates over a copy, because closeTab removes from the tab order.
        for (Integer tabId : (List<Integer>) new ArrayList(tabManager.getTabOrder())) {
            BrowserWebView tab = tabManager.getTab(tabId);
            if (tab != null && url != null && url.equals(tab.getUrl())) {
                closeTab(tabId);
            }
        }
    }

    public FrameLayout getWebViewHolder() {
        return webViewHolder;
    }

    public Rect getWindowRect() {
        return windowRect;
    }

    public RelativeLayout getUrlBar() {
        return urlBar;
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View view) {
        // Opening a drawer ends typing or find, and brings the action bar back.
        resetSearchState();
        slideInActionBar();
    }

    @Override
    public void onDrawerClosed(View view) {
        // Refreshes the tab list after the drawer closes, since tabs may have changed while it was
        // open.
        updateTabList();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // When a drag starts with both drawers closed, the checkboxes are synced to the current
        // state: desktop site for the current tab, adblock only when it is enabled, and incognito.
        if (newState == DrawerLayout.STATE_DRAGGING && !getDrawerLayout().isDrawerOpen(Gravity.START)
                && !getDrawerLayout().isDrawerOpen(Gravity.END)) {
            if (getCurrentTab() != null) {
                ((CheckBox) findViewById(R.id.toggle_desktop_site_checkbox))
                        .setChecked(isDesktopSite(getCurrentTabId()));
            }
            boolean adblockEnabled = settings.getBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), false);
            CheckBox adblockCheckbox = (CheckBox) findViewById(R.id.enable_adblock_checkbox);
            if (adblockEnabled) {
                adblockCheckbox.setChecked(adblockEnabled);
            }
            ((CheckBox) findViewById(R.id.go_incognito_checkbox)).setChecked(incognitoMode);
        }
    }

    /**
     * Receives the match count from the find script. JavascriptInterface methods run on a WebView
     * background thread, so the no-results work is posted with runOnUiThread. Counts that arrive
     * after find mode has ended are ignored.
     */
    public static class FindTextOnPageJSInterface
    {
      final BrowserActivity activity;

      private Context context;

      FindTextOnPageJSInterface(BrowserActivity activity, Context context)
      {
        this.activity = activity;
        this.context = context;
      }

      @JavascriptInterface
      public void totalOccurences(int count)
      {
        if (activity.findModeActive)
        {
          if (count == 0)
            activity.runOnUiThread(new FindNoResultsRunnable(activity));
          else
            activity.findProgressDialog.cancel();
        }
      }
    }

    /**
     * Bridge for the password scripts injected in onPageFinished. A password found on a page goes
     * to the UI thread as a PasswordSaveRunnable, and a lookup returns the stored password
     * straight to the calling script.
     */
    public static class PasswordManagerJSInterface
    {
      final BrowserActivity browserActivity;

      public PasswordManagerJSInterface(BrowserActivity activity)
      {
        this.browserActivity = activity;
      }

      @JavascriptInterface
      public void foundPasswordToSave(String key, String value)
      {
        browserActivity.runOnUiThread(new PasswordSaveRunnable(this, key, value));
      }

      /**
       * The answer comes from passwordStore for the key the script passes.
       */
      @JavascriptInterface
      public String fetchPasswordToRestore(String key)
      {
        return browserActivity.passwordStore.getPassword(key);
      }
    }
}
