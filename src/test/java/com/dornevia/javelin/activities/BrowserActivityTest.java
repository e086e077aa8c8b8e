package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.account.AccountApi;
import com.dornevia.javelin.activities.helpers.browseractivity.DefaultActivity;
import com.dornevia.javelin.activities.helpers.browseractivity.SpeedDialJSInterface;
import com.dornevia.javelin.activities.helpers.browseractivity.SuggestionItem;
import com.dornevia.javelin.common.IntervalOptions;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.Prefs;
import com.dornevia.javelin.common.billing.BillingHelper;
import com.dornevia.javelin.core.search.SearchSuggest;
import com.dornevia.javelin.core.sync.SyncClient;
import com.dornevia.javelin.custom.BrowserWebView;
import com.dornevia.javelin.history.HistoryEntry;
import com.dornevia.javelin.history.HistoryStore;
import com.dornevia.javelin.services.StackService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /** Lets a drawer's slide run to its end, as the frames drawn over a second would. */
    static void settle(BrowserActivity activity) {
        // The first idle lets the drawer's scroller run for a second of clock, computeScroll
        // applies its final position, and the last idle runs work posted by that step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.getDrawerLayout().computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences settings() {
        // This is the preferences file the tests write before start() to set up each scenario, and
        // read back afterwards.
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** Starts the browser as the launcher does for a user who has been through onboarding. */
    static BrowserActivity start() throws Exception {
        // With onboarding marked done, the launch opens no onboarding screen, so started() sees
        // only what the test causes.
        settings().edit().putBoolean(PreferenceKey.IS_JAVELIN_ONBOARDED.toString(), true).commit();
        // setup() runs the activity up to resumed and visible, and the idle then runs the work
        // those callbacks posted.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String started(Activity activity) {
        // Takes and removes the next recorded intent, so each call sees a later start. null means
        // nothing else was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String loaded(BrowserActivity activity) {
        // This is the last URL handed to the current tab's load call, as the shadow recorded it.
        return shadowOf(activity.getCurrentTab()).getLastLoadedUrl();
    }

    static void enter(BrowserActivity activity, String text) {
        EditText urlBar = (EditText) activity.findViewById(R.id.enterUrl);
        urlBar.requestFocus();
        urlBar.setText(text);
        // Only the key-down of Enter is sent. The find test shows that a key-up of the same press
        // adds nothing.
        urlBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** What the renderer reports of a tab's page: how far it has loaded and how tall it is. */
    @Implements(WebView.class)
    public static class ShadowPage extends ShadowWebView {
        /**
         * Returned by getProgress. Tests set it before calling onProgressChanged so the two agree.
         */
        int progress;
        /**
         * Returned by computeVerticalScrollRange. The scroll test sets it to multiples of the
         * tab's height to make a page long or short.
         */
        int height;

        @Implementation
        protected int getProgress() {
            return progress;
        }

        @Implementation
        protected int computeVerticalScrollRange() {
            return height;
        }

        /** Takes the frame its holder lays out, as the renderer's view does (Robolectric's stays 0 high). */
        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // Shadow.directlyOn skips WebView's shadowed setFrame and runs the View version with
            // the same four edges, so the tab gets a real size.
            return Shadow.directlyOn(realView, View.class, "setFrame", ClassParameter.from(int.class, left),
                    ClassParameter.from(int.class, top), ClassParameter.from(int.class, right),
                    ClassParameter.from(int.class, bottom));
        }
    }

    static ShadowPage page(WebView tab) {
        // The result is a ShadowPage only in tests annotated with @Config(shadows =
        // ShadowPage.class); elsewhere the cast fails.
        return Shadow.extract(tab);
    }

    static void click(BrowserActivity activity, int id) {
        // Every click is followed by settle, so drawer slides and posted work finish before the
        // next assertion.
        activity.findViewById(id).performClick();
        settle(activity);
    }

    @Test
    public void theHomePageOpensOrTheSavedTabsComeBackAndANewVersionShowsTheChangelogOnce() throws Exception {
        BrowserActivity first = start();
        // With no saved tabs, the first start loads the home page in a single tab.
        assertEquals("http://home.browser.example", loaded(first));

        // The last session left two tabs.
        first.getSharedPreferences("tabs", Context.MODE_MULTI_PROCESS).edit().clear()
                .putString("0", "{\"url\":\"http://example.com/a\",\"title\":\"A\"}")
                .putString("1", "{\"url\":\"http://example.com/b\",\"title\":\"B\"}").commit();
        // Saved tabs are stored in the tabs preferences, keyed by index, each as JSON with a url
        // and title. With two present, start() restores two tabs and starts no other activity.
        BrowserActivity again = start();
        assertNull(started(again));
        assertEquals(2, again.getTabManager().getTabOrder().size());
        // They come back blank and load one after another as each page finishes.
        List<String> urls = new ArrayList<String>();
        // Each finished page lets another tab start loading, so a URL may appear only on the
        // second pass. The list keeps a page from being finished twice.
        for (int i = 0; i < 2; i++) {
            for (Object id : again.getTabManager().getTabOrder()) {
                BrowserWebView tab = again.getTabManager().getTab((Integer) id);
                if (tab.getUrl().startsWith("http") && !urls.contains(tab.getUrl())) {
                    urls.add(tab.getUrl());
                    shadowOf(tab).getWebViewClient().onPageFinished(tab, tab.getUrl());
                }
            }
        }
        // Sorting makes the check independent of the order in which the tabs loaded.
        Collections.sort(urls);
        assertEquals(Arrays.asList("http://example.com/a", "http://example.com/b"), urls);

        // With savetabs off, the saved tabs are not restored, leaving one home tab. The stored
        // changelog version makes this start open ChangelogActivity.
        settings().edit().putBoolean("savetabs", false)
                .putInt(PreferenceKey.CHANGELOG_VERSION_SHOWN.toString(), 16).commit();
        BrowserActivity updated = start();
        assertEquals(ChangelogActivity.class.getName(), started(updated));
        assertEquals(1, updated.getTabManager().getTabOrder().size());
        assertEquals("http://home.browser.example", loaded(updated));
        // One more start opens nothing, so the changelog does not show again.
        assertNull(started(start()));
    }

    @Test
    public void enterInTheUrlBarLoadsTheAddressOrSearches() throws Exception {
        BrowserActivity activity = start();

        enter(activity, "example.com/page");
        // A host and path without a scheme are loaded with the http scheme added.
        assertEquals("http://example.com/page", loaded(activity));
        enter(activity, "two words");
        // Text with a space becomes a search query, with the space encoded as +.
        assertEquals("https://www.google.com/search?client=javelin&q=two+words", loaded(activity));
        enter(activity, "  ");
        // Blank input loads nothing, so the previous search stays the last loaded URL.
        assertEquals("https://www.google.com/search?client=javelin&q=two+words", loaded(activity));

        // Changing the stored search choice sends the next query to a different engine, with its
        // own client parameter.
        settings().edit().putString("search", "5").commit();
        enter(activity, "javelin");
        assertEquals("https://duckduckgo.com/?t=javelin&q=javelin", loaded(activity));
    }

    @Test
    public void typingShowsSuggestionsAndPickingOneLoadsIt() throws Exception {
        BrowserActivity activity = start();
        EditText urlBar = (EditText) activity.findViewById(R.id.enterUrl);
        urlBar.requestFocus();
        urlBar.setText("javelin web");
        final ListView list = activity.getAutocompleteView();
        // Suggestions arrive asynchronously, so the test polls until the list shows more than the
        // search row.
        StandIn.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getCount() > 1);
        // A search for the words, then the seeded bookmark "Javelin Website".
        assertEquals("Search \"javelin web\"", ((SuggestionItem) list.getItemAtPosition(0)).getDescription());
        // Position 1 is the bookmark row. Clicking it loads its URL and leaves search mode.
        list.performItemClick(null, 1, 1);
        assertEquals("http://browser.example", loaded(activity));
        assertFalse(activity.isSearchModeActive());
    }

    @Test
    @Config(shadows = ShadowPage.class)
    public void oneButtonStopsOrReloadsAndTheClearButtonEmptiesTheBar() throws Exception {
        BrowserActivity activity = start();
        // While a page loads the button stops it.
        BrowserWebView tab = activity.getCurrentTab();
        // onPageStarted followed by progress 50 mimics a half-loaded page. ShadowPage's progress
        // is set first so getProgress agrees with the callback.
        shadowOf(tab).getWebViewClient().onPageStarted(tab, "http://home.browser.example/", null);
        page(tab).progress = 50;
        shadowOf(tab).getWebChromeClient().onProgressChanged(tab, 50);
        settle(activity);
        // While loading, the stop icon shows. Clicking the shared refresh_contents button stops
        // the load, resets the bar to 0 and shows the refresh icon.
        assertTrue(activity.findViewById(R.id.stop).isShown());
        click(activity, R.id.refresh_contents);
        assertTrue(activity.findViewById(R.id.refresh).isShown());
        assertEquals(0, activity.progressBar.getProgress());
        // Once loaded, it loads the page again, fresh from the network.
        enter(activity, "example.com/page");
        // At 100 percent the same button reloads. clearCache has not run before the click, and it
        // runs with disk files after it.
        page(tab).progress = 100;
        shadowOf(tab).getWebChromeClient().onProgressChanged(tab, 100);
        settle(activity);
        assertFalse(shadowOf(tab).wasClearCacheCalled());
        click(activity, R.id.refresh_contents);
        assertTrue(shadowOf(tab).didClearCacheIncludeDiskFiles());
        // The reload goes to the address last entered.
        assertEquals("http://example.com/page", loaded(activity));

        EditText urlBar = (EditText) activity.findViewById(R.id.enterUrl);
        urlBar.requestFocus();
        urlBar.setText("some text");
        // The clear button empties whatever the bar holds.
        click(activity, R.id.clear_edit_text);
        assertEquals("", urlBar.getText().toString());
    }

    @Test
    public void drawerButtonOpensATabAndAClosedTabCanBeUndoneOrReopened() throws Exception {
        BrowserActivity activity = start();
        enter(activity, "example.com/one");
        int first = activity.getCurrentTabId();
        // With the right drawer open on its tabs page, close_all_tabs opens a second tab on the
        // home page.
        activity.getDrawerLayout().openDrawer(Gravity.RIGHT);
        settle(activity);
        click(activity, R.id.close_all_tabs);
        assertEquals(2, activity.getTabManager().getTabOrder().size());
        assertEquals("http://home.browser.example", loaded(activity));
        int second = activity.getCurrentTabId();

        // Closing the current tab switches back to the first one.
        activity.closeTab(second);
        assertEquals(first, activity.getCurrentTabId().intValue());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The undo bar is the last child added to the content frame, and its child at index 1
        // restores the closed tab.
        ViewGroup undoBar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        undoBar.getChildAt(1).performClick();
        assertEquals(2, activity.getTabManager().getTabOrder().size());
        assertEquals("http://home.browser.example", loaded(activity));

        // A long press on the same button reopens the last closed tab, here the first one with its
        // page.
        activity.closeTab(first);
        activity.findViewById(R.id.close_all_tabs).performLongClick();
        assertEquals(2, activity.getTabManager().getTabOrder().size());
        assertEquals("http://example.com/one", loaded(activity));
    }

    @Test
    public void backGoesBackInThePageThenClosesTheTabThenLeavesAndTheCardGoesForward() throws Exception {
        BrowserActivity activity = start();
        BrowserWebView tab = activity.getCurrentTab();
        // Two history entries make the first Back go back in the page rather than close the tab.
        shadowOf(tab).pushEntryToHistory("http://example.com/one");
        shadowOf(tab).pushEntryToHistory("http://example.com/two");
        activity.onBackPressed();
        assertEquals(1, shadowOf(tab).getGoBackInvocations());
        // The left drawer's card goes forward again.
        click(activity, R.id.action_bar_icon);
        click(activity, R.id.go_forward);
        assertEquals(1, shadowOf(tab).getGoForwardInvocations());
        assertFalse(activity.getDrawerLayout().isDrawerOpen(Gravity.LEFT));

        // Back goes back once more, leaving the tab open. The next Back closes the last tab and
        // shows the start page instead of leaving.
        activity.onBackPressed();
        assertEquals(2, shadowOf(tab).getGoBackInvocations());
        assertEquals(1, activity.getTabManager().getTabOrder().size());
        activity.onBackPressed();
        assertEquals(0, activity.getTabManager().getTabOrder().size());
        assertTrue(activity.isStartPageVisible());
        // A new tab from the drawer hides the start page; Back closes that tab before leaving.
        click(activity, R.id.right_menu_btn);
        click(activity, R.id.close_all_tabs);
        // The drawers are closed and settled first so that Back acts on the tab, not on an open
        // drawer.
        activity.getDrawerLayout().closeDrawers();
        settle(activity);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(0, activity.getTabManager().getTabOrder().size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightDrawerPagesSwitchByHeaderOrSwipeAndItsButtonActsPerPage() throws Exception {
        BrowserActivity activity = start();
        click(activity, R.id.right_menu_btn);
        TextView title = (TextView) activity.findViewById(R.id.right_drawer_title);

        // history_tab selects page 2 of the drawer pager and retitles the drawer. On that page,
        // close_all_tabs shows a popup menu instead of opening a tab.
        click(activity, R.id.history_tab);
        assertEquals(2, activity.getDrawerViewPager().getCurrentItem());
        assertEquals("History", title.getText().toString());
        click(activity, R.id.close_all_tabs);
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
        click(activity, R.id.bookmarks_tab);
        assertEquals("Bookmarks", title.getText().toString());
        // A swipe ends in the pager selecting the page.
        activity.getDrawerViewPager().setCurrentItem(0);
        settle(activity);
        assertEquals("Tabs", title.getText().toString());
        // Back on the Tabs page, the same button opens a tab again.
        click(activity, R.id.close_all_tabs);
        assertEquals(2, activity.getTabManager().getTabOrder().size());
    }

    @Test
    public void aProPurchaseSwapsTheGoProCardForTheGiftCard() throws Exception {
        // The controller is kept so the activity can be paused while the purchase screen runs and
        // resumed afterwards.
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class);
        settings().edit().putBoolean(PreferenceKey.IS_JAVELIN_ONBOARDED.toString(), true).commit();
        BrowserActivity activity = controller.setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.go_pro).getVisibility());

        controller.pause();
        BillingHelper.grantForTest("com.dornevia.javelin.javelin_pro_799", "{\"orderId\":\"1\"}");
        GoJavelinProActivity pro = Robolectric.setupActivity(GoJavelinProActivity.class);
        pro.findViewById(R.id.go_pro_799_btn).performClick();
        // The pro screen finishes on its own once the purchase completes, so the test polls
        // isFinishing.
        StandIn.waitUntil(pro::isFinishing);
        controller.resume();

        // On resume the Go Pro card is gone and the pro card shows; its gift button starts
        // GiftJavelinProActivity.
        assertEquals(View.GONE, activity.findViewById(R.id.go_pro).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.javelin_pro).getVisibility());
        click(activity, R.id.gift_javelin_pro);
        assertEquals(GiftJavelinProActivity.class.getName(), started(activity));
    }

    @Test
    public void leftDrawerCardsOpenTheirScreensAndToggleTheirOptions() throws Exception {
        // With the ad block onboarding marked as shown, the enable_adblock clicks below toggle the
        // setting directly.
        settings().edit().putBoolean(PreferenceKey.HAS_SHOWN_ADBLOCK_ONBOARDING.getKey(), true).commit();
        BrowserActivity activity = start();
        click(activity, R.id.action_bar_icon);
        // A new user is on trial, and the licence stand-in refuses: the Go Pro card shows, not the Gift one.
        assertEquals(View.GONE, activity.findViewById(R.id.javelin_pro).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.javelin_free).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gift_javelin_pro).getVisibility());
        click(activity, R.id.go_pro);
        assertEquals(GoJavelinProActivity.class.getName(), started(activity));

        click(activity, R.id.settings_btn);
        assertEquals(SettingsFragmentActivity.class.getName(), started(activity));
        // make_default_browser starts an ACTION_VIEW intent, while the DefaultActivity alias stays
        // declared but disabled. MATCH_DISABLED_COMPONENTS is needed to find it at all.
        click(activity, R.id.make_default_browser);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        ComponentName alias = new ComponentName(activity, DefaultActivity.class);
        assertNotNull(activity.getPackageManager().getActivityInfo(alias, PackageManager.MATCH_DISABLED_COMPONENTS));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                activity.getPackageManager().getComponentEnabledSetting(alias));
        click(activity, R.id.enable_bypass_mode);
        assertEquals(KeepJerkyAliveActivity.class.getName(), started(activity));

        // Each click flips ADBLOCK_ENABLED and its check box together.
        click(activity, R.id.enable_adblock);
        assertTrue(settings().getBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), false));
        assertTrue(((CheckBox) activity.findViewById(R.id.enable_adblock_checkbox)).isChecked());
        click(activity, R.id.enable_adblock);
        assertFalse(settings().getBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), false));

        // exit_browser finishes the activity.
        click(activity, R.id.exit_browser);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsThePageAndTheEyeOpensItsText() throws Exception {
        String host = StandIn.start();
        String page = "http://" + host + "/pages/throw";
        HttpURLConnection put = (HttpURLConnection) new URL(page).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(("<html><head><title>Javelin throw</title></head><body><div>"
                + "<p>The javelin throw is a track and field event.</p></div></body></html>").getBytes("UTF-8"));
        assertEquals(200, put.getResponseCode());
        BrowserActivity activity = start();
        enter(activity, page);

        click(activity, R.id.share_btn);
        // share_btn starts a chooser whose wrapped EXTRA_INTENT is an ACTION_SEND carrying the
        // page URL as text.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(page, send.getStringExtra(Intent.EXTRA_TEXT));

        // The eye button extracts the page without blocking the test's thread and then starts
        // ReadingActivity. The title and body text are handed over through static fields on Prefs.
        click(activity, R.id.eye);
        StandIn.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ReadingActivity.class.getName(), started(activity));
        assertEquals("Javelin throw", Prefs.title);
        assertTrue(Prefs.content.contains("track and field"));
    }

    @Test
    public void desktopSiteCardSwitchesTheTabsAgentAndReloads() throws Exception {
        BrowserActivity activity = start();
        enter(activity, "example.com/one");
        BrowserWebView tab = activity.getCurrentTab();
        click(activity, R.id.action_bar_icon);

        // Toggling desktop site gives the current tab a user agent containing Windows NT, checks
        // the box and keeps the same page loaded. Clicking the box itself undoes both.
        click(activity, R.id.toggle_desktop_site_request);
        assertTrue(tab.getSettings().getUserAgentString().contains("Windows NT"));
        assertTrue(((CheckBox) activity.findViewById(R.id.toggle_desktop_site_checkbox)).isChecked());
        assertEquals("http://example.com/one", loaded(activity));
        click(activity, R.id.toggle_desktop_site_checkbox);
        assertFalse(tab.getSettings().getUserAgentString().contains("Windows NT"));
        assertFalse(((CheckBox) activity.findViewById(R.id.toggle_desktop_site_checkbox)).isChecked());
    }

    @Test
    public void incognitoPutsTheTabsAsideWithoutCookiesAndBringsThemBack() throws Exception {
        BrowserActivity activity = start();
        enter(activity, "example.com/one");
        click(activity, R.id.action_bar_icon);

        // Incognito replaces the tabs with one private tab and turns cookies off in CookieManager.
        // Leaving it turns cookies back on and restores the earlier tab with its page.
        click(activity, R.id.go_incognito);
        assertEquals(1, activity.getTabManager().getTabOrder().size());
        assertEquals("http://browser.example/private?v=39", loaded(activity));
        assertFalse(CookieManager.getInstance().acceptCookie());

        click(activity, R.id.action_bar_icon);
        click(activity, R.id.go_incognito);
        assertTrue(CookieManager.getInstance().acceptCookie());
        assertEquals(1, activity.getTabManager().getTabOrder().size());
        assertEquals("http://example.com/one", loaded(activity));
    }

    @Test
    public void anIntentNamingATabLoadsOnlyAWebAddressIntoIt() throws Exception {
        BrowserActivity activity = start();
        enter(activity, "example.com/one");
        Integer tab = activity.getCurrentTabId();
        // The origin extra carries the tab id plus one, and the assertions read the tab with that
        // plain id.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("javascript:alert(document.cookie)"));
        intent.putExtra("com.jerky.barebones.Origin", tab + 1);
        // A javascript: URI is ignored, leaving the tab on its page; an http URI in the same
        // intent is loaded into that tab.
        activity.onNewIntent(intent);
        assertEquals("http://example.com/one", shadowOf(activity.getTabManager().getTab(tab)).getLastLoadedUrl());

        activity.onNewIntent(intent.setData(Uri.parse("http://example.com/two")));
        assertEquals("http://example.com/two", shadowOf(activity.getTabManager().getTab(tab)).getLastLoadedUrl());
    }

    @Test
    public void findCardCountsOccurrencesAndSaysWhenThereAreNone() throws Exception {
        BrowserActivity activity = start();
        click(activity, R.id.action_bar_icon);
        // The find card turns the URL bar into a find field with its own hint.
        click(activity, R.id.find_text_on_page);
        EditText urlBar = (EditText) activity.findViewById(R.id.enterUrl);
        assertEquals("Find text on page", urlBar.getHint().toString());

        urlBar.setText("spear");
        urlBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The key-up of the same press runs nothing more.
        urlBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The search runs by loading a javascript URL that calls the highlighter with the term,
        // and a progress dialog stays open until the page reports back.
        assertTrue(loaded(activity).contains("highlighter.highlight(document.body,'spear')"));
        assertTrue(activity.findProgressDialog.isShowing());

        // The page answers through the FindTextOnPage bridge, on the bridge's own thread.
        final BrowserActivity.FindTextOnPageJSInterface bridge = (BrowserActivity.FindTextOnPageJSInterface)
                shadowOf(activity.getCurrentTab()).getJavascriptInterface("FindTextOnPage");
        // The count arrives on another thread. Joining that thread and then idling the looper
        // delivers the result to the main thread, where the dialog closes and a count of 0 gives
        // the no-occurrences toast.
        Thread page = new Thread(() -> bridge.totalOccurences(0));
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findProgressDialog.isShowing());
        assertEquals("No occurrences found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabOptionsOpenThePageInTheStackOrCloseTheOtherTabs() throws Exception {
        BrowserActivity activity = start();
        enter(activity, "example.com/one");
        activity.openNewTab("http://example.com/two", true);
        click(activity, R.id.right_menu_btn);
        // The newest tab heads the list; a tap on its menu opens the tab options.
        View menu = ((ListView) activity.findViewById(R.id.tab_list_view)).getChildAt(0)
                .findViewById(R.id.tab_menu_container);
        // The down and up events land one pixel inside the menu's top-left corner on screen, which
        // mimics a tap on it.
        int[] at = new int[2];
        menu.getLocationOnScreen(at);
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener options = shadowOf(popup).getOnMenuItemClickListener();

        // open_in_stack starts StackService with the tab's URL as data. close_all_but_this then
        // leaves only that tab.
        options.onMenuItemClick(popup.getMenu().findItem(R.id.open_in_stack));
        Intent stack = shadowOf(activity).getNextStartedService();
        assertEquals(StackService.class.getName(), stack.getComponent().getClassName());
        assertEquals("http://example.com/two", stack.getDataString());
        options.onMenuItemClick(popup.getMenu().findItem(R.id.close_all_but_this));
        assertEquals(1, activity.getTabManager().getTabOrder().size());
        assertEquals("http://example.com/two", loaded(activity));
    }

    @Test
    public void passwordsAreOfferedSavedEncryptedRestoredOrNeverAskedForASite() throws Exception {
        BrowserActivity activity = start();
        enter(activity, "https://mail.example.com/login");
        // The page's side of the password manager is the _passwordManager bridge. Each call runs
        // on its own thread and is joined, and settle then shows the result.
        final BrowserActivity.PasswordManagerJSInterface bridge = (BrowserActivity.PasswordManagerJSInterface)
                shadowOf(activity.getCurrentTab()).getJavascriptInterface("_passwordManager");
        View prompt = activity.findViewById(R.id.remember_password_prompt);

        Thread page = new Thread(() -> bridge.foundPasswordToSave("https://mail.example.com/login", "s3cret"));
        page.start();
        page.join();
        settle(activity);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // The prompt names the host of the login page.
        assertEquals("Would you like to save the password for mail.example.com",
                ((TextView) activity.findViewById(R.id.save_password_desc)).getText().toString());
        click(activity, R.id.save_password_btn);
        assertEquals(View.GONE, prompt.getVisibility());
        // After saving, the bridge returns the password for the same URL, yet nothing stored in
        // passwordStore contains it as plain text.
        assertEquals("s3cret", bridge.fetchPasswordToRestore("https://mail.example.com/login"));
        assertFalse(activity.getSharedPreferences("passwordStore", Context.MODE_PRIVATE).getAll().toString().contains("s3cret"));

        enter(activity, "https://shop.example.com/login");
        page = new Thread(() -> bridge.foundPasswordToSave("https://shop.example.com/login", "pw"));
        page.start();
        page.join();
        settle(activity);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // Ticking never-for-this-site before declining means a later offer for the same site shows
        // no prompt.
        click(activity, R.id.never_for_this_site_checkbox);
        click(activity, R.id.dont_save_password_btn);
        page = new Thread(() -> bridge.foundPasswordToSave("https://shop.example.com/login", "pw"));
        page.start();
        page.join();
        settle(activity);
        assertEquals(View.GONE, prompt.getVisibility());
    }

    /** Long-presses the page where the hit test finds a link or image, and picks an item of the menu. */
    static void longPress(BrowserActivity activity, int type, String extra, String item) {
        BrowserWebView tab = activity.getCurrentTab();
        // The hit test result chooses the context menu: SRC_ANCHOR_TYPE for a link, IMAGE_TYPE for
        // an image, with extra as its URL.
        shadowOf(tab).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // One second of clock between down and up makes the touch count as a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // showContextMenu returns true when a menu was built, and its items show in the latest
        // AlertDialog's list.
        assertTrue(tab.showContextMenu());
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getCount(); i++) {
            // Items are matched by label. Every matching row is clicked, and none is clicked if
            // the label is absent.
            if (item.equals(menu.getItemAtPosition(i).toString())) {
                menu.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressOnALinkOrImageOffersItsMenu() throws Exception {
        BrowserActivity activity = start();
        longPress(activity, WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/linked", "Copy link");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the link on the clipboard, Open in new tab adds a second tab on it, and
        // View image loads the image in the current tab.
        assertEquals("http://example.com/linked", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(activity, WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/linked", "Open in new tab");
        assertEquals(2, activity.getTabManager().getTabOrder().size());
        assertEquals("http://example.com/linked", loaded(activity));

        longPress(activity, WebView.HitTestResult.IMAGE_TYPE, "http://example.com/pic.png", "View image");
        assertEquals("http://example.com/pic.png", loaded(activity));
    }

    @Test
    public void aFileLinkIsDownloadedAndAVideoAsksFirst() throws Exception {
        BrowserActivity activity = start();
        DownloadListener downloads = shadowOf(activity.getCurrentTab()).getDownloadListener();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

        // A PDF starts a DownloadManager request for its URL at once.
        downloads.onDownloadStart("http://example.com/report.pdf", "agent", null, "application/pdf", 100);
        assertEquals("http://example.com/report.pdf", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        // A video link opened in a new tab asks first; downloading it closes that tab.
        activity.openNewTab("http://example.com/clip.mp4", true);
        // A video asks first, so no second request exists until the positive button is clicked.
        // The tab opened for it then closes.
        downloads.onDownloadStart("http://example.com/clip.mp4", "agent", null, "video/mp4", 100);
        assertEquals(1, shadowOf(manager).getRequestCount());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://example.com/clip.mp4", shadowOf(shadowOf(manager).getRequest(1)).getUri().toString());
        assertEquals(1, activity.getTabManager().getTabOrder().size());
    }

    @Test
    public void aDownloadIntentClosesTheTabsShowingItsAddress() throws Exception {
        BrowserActivity activity = start();
        activity.openNewTab("http://example.com/page", true);
        int file = activity.openNewTab("http://example.com/report.pdf", true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/report.pdf"));
        intent.putExtra("com.jerky.barebones.Download", 1);
        // Three tabs are open: the home tab, the page and the PDF. The download extra closes the
        // tab showing the intent's address, which leaves 2.
        activity.onNewIntent(intent);
        assertNull(activity.getTabManager().getTab(file));
        assertEquals(2, activity.getTabManager().getTabOrder().size());
    }

    @Test
    public void watchingAVideoWithNoAppToPlayItSaysSo() throws Exception {
        BrowserActivity activity = start();
        DownloadListener downloads = shadowOf(activity.getCurrentTab()).getDownloadListener();
        // checkActivities(true) makes startActivity throw when no activity takes the intent, and
        // the app turns that into the no-apps toast.
        shadowOf(activity.getApplication()).checkActivities(true);

        downloads.onDownloadStart("http://example.com/clip.mp4", "agent", null, "video/mp4", 100);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_apps_to_handle_magnet_links), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageChromeFollowsTheTabAndASlowLoadOffersAReload() throws Exception {
        BrowserActivity activity = start();
        BrowserWebView tab = activity.getCurrentTab();
        shadowOf(tab).getWebViewClient().onPageStarted(tab, "http://example.com/moved", null);
        shadowOf(tab).getWebChromeClient().onProgressChanged(tab, 60);
        settle(activity);
        // The URL bar shows the started page's address without its scheme.
        assertEquals("example.com/moved", ((EditText) activity.findViewById(R.id.enterUrl)).getText().toString());
        // The bar runs at ten times the reported percent, so 60 becomes 600.
        assertEquals(600, activity.progressBar.getProgress());

        // Offline, a load that has not got far after a while offers a reload.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected wifi network makes the device look offline.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        enter(activity, "example.com/slow");
        // Eight seconds of clock with the load stuck brings up the slow-load prompt. Its reload
        // button hides the prompt and loads the slow page again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        View prompt = activity.findViewById(R.id.slow_progress_prompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        click(activity, R.id.slow_loading_reload_btn);
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals("http://example.com/slow", loaded(activity));
    }

    /** A finger flicks the page up and the tab scrolls to y. */
    static void scroll(BrowserActivity activity, int y) {
        BrowserWebView tab = activity.getCurrentTab();
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // The tab is scrolled to y directly. The down, move and up events, 200 px of upward finger
        // travel, give the activity's touch handling a gesture to react to.
        tab.scrollTo(0, y);
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100, 0));
        settle(activity);
    }

    @Test
    @Config(shadows = ShadowPage.class)
    public void scrollingDownALongPageHidesTheUrlBarAndNavBarUnlessTheSettingsKeepThem() throws Exception {
        // A phone whose keys are on the screen, under the black nav bar.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        // With both keep settings on, even a long scroll leaves the top margin at 0 and the nav
        // bar shown.
        settings().edit().putBoolean(PreferenceKey.ALWAYS_SHOW_ACTION_BAR.getKey(), true)
                .putBoolean(PreferenceKey.DO_NOT_SHOW_BLACK_BAR.getKey(), true).commit();
        BrowserActivity activity = start();
        settle(activity);
        BrowserWebView tab = activity.getCurrentTab();
        ViewGroup.MarginLayoutParams bar = (ViewGroup.MarginLayoutParams) activity.screenLayout.getLayoutParams();
        // A page three tab heights tall, scrolled down by 300 px.
        page(tab).height = tab.getHeight() * 3;
        scroll(activity, 300);
        assertEquals(0, bar.topMargin);
        assertFalse(activity.isNavBarHidden());
        scroll(activity, 0);

        // Removing both keys returns to the defaults, under which the bars may hide.
        settings().edit().remove(PreferenceKey.ALWAYS_SHOW_ACTION_BAR.getKey())
                .remove(PreferenceKey.DO_NOT_SHOW_BLACK_BAR.getKey()).commit();
        // A page barely taller than the tab keeps them.
        page(tab).height = tab.getHeight() + 100;
        scroll(activity, 100);
        assertEquals(0, bar.topMargin);
        assertFalse(activity.isNavBarHidden());
        scroll(activity, 0);

        page(tab).height = tab.getHeight() * 3;
        scroll(activity, 300);
        // The screen layout's top margin becomes minus the action bar height, which moves the bar
        // off screen, and the nav bar hides. Scrolling back to 0 restores the margin.
        assertEquals(-activity.getActionBarHeight(), bar.topMargin);
        assertTrue(activity.isNavBarHidden());
        scroll(activity, 0);
        assertEquals(0, bar.topMargin);
    }

    @Test
    public void lockscreenComesBackAfterTheChosenInterval() throws Exception {
        // A passcode together with the FIVE_MINUTES choice turns the lock on, yet the first launch
        // starts no lockscreen.
        settings().edit().putBoolean(PreferenceKey.IS_JAVELIN_ONBOARDED.toString(), true)
                .putString(PreferenceKey.PASSCODE.toString(), "1234")
                .putInt(PreferenceKey.LOCKSCREEN_INTERVAL_CHOICE.toString(), IntervalOptions.FIVE_MINUTES).commit();
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        BrowserActivity activity = controller.get();
        assertNull(started(activity));

        controller.pause().stop();
        long now = System.currentTimeMillis() / 1000;
        // Timestamps are in seconds. 120 s since the last lock stays within the interval, so
        // coming back starts nothing. 400 s passes it, and LockscreenActivity starts.
        settings().edit().putLong(PreferenceKey.LAST_LOCKSCREEN_TIMESTAMP.toString(), now - 120).commit();
        controller.restart().start().resume();
        assertNull(started(activity));
        controller.pause().stop();
        settings().edit().putLong(PreferenceKey.LAST_LOCKSCREEN_TIMESTAMP.toString(), now - 400).commit();
        controller.restart().start().resume();
        assertEquals(LockscreenActivity.class.getName(), started(activity));
    }

    @Test
    public void theSpeedDialPageSetsUpSyncWhichThenRunsOnResumeAndPause() throws Exception {
        settings().edit().putBoolean(PreferenceKey.IS_JAVELIN_ONBOARDED.toString(), true).commit();
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        BrowserActivity activity = controller.get();
        final SpeedDialJSInterface speedDial = (SpeedDialJSInterface)
                shadowOf(activity.getCurrentTab()).getJavascriptInterface("_speedDial");
        // Sync setup is reported as required at first.
        assertTrue(speedDial.isSyncSetupRequired());
        // setupJavelinSync is called from its own thread like a page call. After idling, the
        // activity has started an account chooser for a result.
        Thread page = new Thread(speedDial::setupJavelinSync);
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser's result carries the account under authAccount, which the activity forwards
        // as the email extra to SetupSyncActivity.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("authAccount", "ann@example.com"));
        Intent setup = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetupSyncActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("ann@example.com", setup.getStringExtra("email"));

        // What SetupSyncActivity does; then the browser syncs when it comes back and when it leaves.
        Context app = RuntimeEnvironment.getApplication();
        AtomicBoolean registered = new AtomicBoolean();
        // The test does the registration itself; the success callback sets the flag it waits for.
        SyncClient.register(app, com.google.android.gms.auth.e.a(app, "ann@example.com", "oauth2:email"),
                () -> registered.set(true), () -> { });
        StandIn.waitUntil(registered::get);
        speedDial.updateSpeedDial("[\"http://dial.example/quokka\"]");
        settings().edit().putBoolean(PreferenceKey.SHOULD_SYNC_SPEEDDIAL.getKey(), true).commit();
        // 101 entries with timestamps 1000 to 1100. Entry 100 is the newest, so it is among those
        // uploaded first.
        for (int i = 0; i <= 100; i++) {
            HistoryStore.add(app, new HistoryEntry("http://example.com/" + i, "Entry " + i, 1000L + i));
        }
        // Leaving uploads the history (the first time only its ten newest entries); coming back
        // fetches the bookmarks and pushes the speed dial.
        controller.pause();
        StandIn.waitUntil(() -> SyncClient.getHistoryTimestamp(app) > 0);
        controller.resume();
        // The sync on resume is done once the bookmark sync time is set and SHOULD_SYNC_SPEEDDIAL
        // is cleared.
        StandIn.waitUntil(() -> settings().getLong(PreferenceKey.LAST_BOOKMARK_SYNC_TIMESTAMP.getKey(), 0) > 0
                && !settings().getBoolean(PreferenceKey.SHOULD_SYNC_SPEEDDIAL.getKey(), true));
        for (String held : new String[] {"Entry 100", "http://dial.example/quokka"}) {
            StandIn.Recorder suggestions = new StandIn.Recorder();
            SearchSuggest.fetchSuggestions(held, suggestions);
            suggestions.await();
            assertTrue(((List) suggestions.success).contains(held));
        }
    }

    @Test
    public void spiritModeLogsInSetsTheProxyOnTheTabsAndTurnsOff() throws Exception {
        String host = StandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        // A purchase made now registers an active subscription before the browser starts.
        String purchase = new JSONObject().put("orderId", "local-1").put("productId", "com.jerky.browser2.enable_spirit_mode")
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).toString();
        StandIn.Recorder subscribed = new StandIn.Recorder();
        AccountApi.register(app, host, Arrays.asList("fay@example.com"), purchase, subscribed);
        subscribed.await();
        BrowserActivity activity = start();

        click(activity, R.id.spirit);
        StandIn.waitUntil(() -> System.getProperty("http.proxyHost") != null);
        assertEquals(host, System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort"));
        ImageView spirit = (ImageView) activity.findViewById(R.id.spirit);
        assertEquals(R.drawable.spirit_up, shadowOf(spirit.getDrawable()).getCreatedFromResId());
        // A second click clears the properties, restores the icon and shows the deactivated toast.
        click(activity, R.id.spirit);
        assertNull(System.getProperty("http.proxyHost"));
        assertEquals(R.drawable.spirit, shadowOf(spirit.getDrawable()).getCreatedFromResId());
        assertEquals("Spirit Mode deactivated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSyncedHomePageWithAQueryCarriesTheSyncUserId() throws Exception {
        com.dornevia.javelin.utilities.AccountType.init(RuntimeEnvironment.getApplication());
        BrowserActivity activity = start();
        settings().edit().putBoolean(PreferenceKey.IS_SYNCED.getKey(), true).putString(PreferenceKey.SYNC_USER_ID.getKey(), "u7")
                .putString(PreferenceKey.HOMEPAGE.getKey(), "http://home.browser.example/?lang=en").commit();
        // With sync on and a user id stored, the home URL keeps its query and appends suid with
        // the id after an ampersand.
        assertEquals("http://home.browser.example/?lang=en&suid=u7", activity.getHomeUrl());
    }

    @Test
    public void startsWithTheUrlBarAHomePageTabAndBothDrawers() throws Exception {
        BrowserActivity activity = start();

        assertTrue(activity.findViewById(R.id.enterUrl).isShown());
        BrowserWebView tab = activity.getCurrentTab();
        // The current tab is the first child of webview_holder and has loaded the home page.
        assertSame(tab, ((FrameLayout) activity.findViewById(R.id.webview_holder)).getChildAt(0));
        assertEquals("http://home.browser.example", shadowOf(tab).getLastLoadedUrl());

        // The url bar's icon opens the left drawer, its menu button the right one.
        click(activity, R.id.action_bar_icon);
        assertTrue(activity.getDrawerLayout().isDrawerOpen(Gravity.LEFT));
        // The left drawer is closed and settled first, so the right one opens on its own.
        activity.getDrawerLayout().closeDrawers();
        settle(activity);
        click(activity, R.id.right_menu_btn);
        assertTrue(activity.getDrawerLayout().isDrawerOpen(Gravity.RIGHT));
    }
}
