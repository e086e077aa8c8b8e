package com.dornevia.javelin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.helpers.browseractivity.SuggestionItem;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.Prefs;
import com.dornevia.javelin.custom.BrowserWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /** Lets a drawer's slide run to its end, as the frames drawn over a second would. */
    static void settle(BrowserActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.getDrawerLayout().computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
    }

    /** Starts the browser as the launcher does for a user who has been through onboarding. */
    static BrowserActivity start() throws Exception {
        StandIn.start();
        settings().edit().putBoolean(PreferenceKey.IS_JAVELIN_ONBOARDED.toString(), true).commit();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String loaded(BrowserActivity activity) {
        return shadowOf(activity.getCurrentTab()).getLastLoadedUrl();
    }

    static void enter(BrowserActivity activity, String text) {
        EditText urlBar = (EditText) activity.findViewById(R.id.enterUrl);
        urlBar.requestFocus();
        urlBar.setText(text);
        urlBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    static void click(BrowserActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle(activity);
    }

    @Test
    public void firstRunOnboardsAndLaterRunsRestoreTabsOrShowTheChangelogOnce() throws Exception {
        StandIn.start();
        BrowserActivity first = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        assertEquals(JavelinOnboardingActivity.class.getName(), started(first));
        assertEquals("http://home.browser.example", loaded(first));

        // The last session left two tabs.
        first.getSharedPreferences("tabs", 4).edit().clear()
                .putString("0", "{\"url\":\"http://example.com/a\",\"title\":\"A\"}")
                .putString("1", "{\"url\":\"http://example.com/b\",\"title\":\"B\"}").commit();
        BrowserActivity again = start();
        assertNull(started(again));
        assertEquals(2, again.getTabManager().getTabOrder().size());
        // They come back blank and load one after another as each page finishes.
        List<String> urls = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            for (Object id : again.getTabManager().getTabOrder()) {
                BrowserWebView tab = again.getTabManager().getTab((Integer) id);
                if (tab.getUrl().startsWith("http") && !urls.contains(tab.getUrl())) {
                    urls.add(tab.getUrl());
                    shadowOf(tab).getWebViewClient().onPageFinished(tab, tab.getUrl());
                }
            }
        }
        Collections.sort(urls);
        assertEquals(Arrays.asList("http://example.com/a", "http://example.com/b"), urls);

        settings().edit().putBoolean("savetabs", false)
                .putInt(PreferenceKey.CHANGELOG_VERSION_SHOWN.toString(), 16).commit();
        BrowserActivity updated = start();
        assertEquals(ChangelogActivity.class.getName(), started(updated));
        assertEquals(1, updated.getTabManager().getTabOrder().size());
        assertEquals("http://home.browser.example", loaded(updated));
        assertNull(started(start()));
    }

    @Test
    public void enterInTheUrlBarLoadsTheAddressOrSearches() throws Exception {
        BrowserActivity activity = start();

        enter(activity, "example.com/page");
        assertEquals("http://example.com/page", loaded(activity));
        enter(activity, "two words");
        assertEquals("https://www.google.com/search?client=javelin&q=two+words", loaded(activity));
        enter(activity, "  ");
        assertEquals("https://www.google.com/search?client=javelin&q=two+words", loaded(activity));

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
        StandIn.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getCount() > 1);
        // A search for the words, then the seeded bookmark "Javelin Website".
        assertEquals("Search \"javelin web\"", ((SuggestionItem) list.getItemAtPosition(0)).getDescription());
        list.performItemClick(null, 1, 1);
        assertEquals("http://browser.example", loaded(activity));
        assertFalse(activity.isSearchModeActive());
    }

    @Test
    public void oneButtonStopsOrReloadsAndTheClearButtonEmptiesTheBar() throws Exception {
        BrowserActivity activity = start();
        // While a page loads the button stops it. (Robolectric's WebView reports no progress, so
        // the reload branch, taken at 100, cannot be reached here.)
        BrowserWebView tab = activity.getCurrentTab();
        shadowOf(tab).getWebViewClient().onPageStarted(tab, "http://home.browser.example/", null);
        shadowOf(tab).getWebChromeClient().onProgressChanged(tab, 50);
        settle(activity);
        assertTrue(activity.findViewById(R.id.stop).isShown());
        click(activity, R.id.refresh_contents);
        assertTrue(activity.findViewById(R.id.refresh).isShown());
        assertEquals(0, activity.progressBar.getProgress());

        EditText urlBar = (EditText) activity.findViewById(R.id.enterUrl);
        urlBar.requestFocus();
        urlBar.setText("some text");
        click(activity, R.id.clear_edit_text);
        assertEquals("", urlBar.getText().toString());
    }

    @Test
    public void drawerButtonOpensATabAndAClosedTabCanBeUndoneOrReopened() throws Exception {
        BrowserActivity activity = start();
        enter(activity, "example.com/one");
        int first = activity.getCurrentTabId();
        activity.getDrawerLayout().openDrawer(Gravity.RIGHT);
        settle(activity);
        click(activity, R.id.close_all_tabs);
        assertEquals(2, activity.getTabManager().getTabOrder().size());
        assertEquals("http://home.browser.example", loaded(activity));
        int second = activity.getCurrentTabId();

        activity.closeTab(second);
        assertEquals(first, activity.getCurrentTabId().intValue());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup undoBar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        undoBar.getChildAt(1).performClick();
        assertEquals(2, activity.getTabManager().getTabOrder().size());
        assertEquals("http://home.browser.example", loaded(activity));

        activity.closeTab(first);
        activity.findViewById(R.id.close_all_tabs).performLongClick();
        assertEquals(2, activity.getTabManager().getTabOrder().size());
        assertEquals("http://example.com/one", loaded(activity));
    }

    @Test
    public void backGoesBackInThePageThenClosesTheTabThenLeaves() throws Exception {
        BrowserActivity activity = start();
        enter(activity, "example.com/one");
        enter(activity, "example.com/two");
        BrowserWebView tab = activity.getCurrentTab();
        shadowOf(tab).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(tab).getGoBackInvocations());
        assertEquals(1, activity.getTabManager().getTabOrder().size());

        shadowOf(tab).setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(0, activity.getTabManager().getTabOrder().size());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightDrawerPagesSwitchByHeaderOrSwipeAndItsButtonActsPerPage() throws Exception {
        BrowserActivity activity = start();
        click(activity, R.id.right_menu_btn);
        TextView title = (TextView) activity.findViewById(R.id.right_drawer_title);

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
        click(activity, R.id.close_all_tabs);
        assertEquals(2, activity.getTabManager().getTabOrder().size());
    }

    @Test
    public void leftDrawerCardsOpenTheirScreensAndToggleTheirOptions() throws Exception {
        settings().edit().putBoolean(PreferenceKey.HAS_SHOWN_ADBLOCK_ONBOARDING.getKey(), true).commit();
        BrowserActivity activity = start();
        click(activity, R.id.action_bar_icon);

        click(activity, R.id.settings_btn);
        assertEquals(SettingsFragmentActivity.class.getName(), started(activity));
        click(activity, R.id.make_default_browser);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        click(activity, R.id.gift_javelin_pro);
        assertEquals(GiftJavelinProActivity.class.getName(), started(activity));
        click(activity, R.id.enable_bypass_mode);
        assertEquals(KeepJerkyAliveActivity.class.getName(), started(activity));

        click(activity, R.id.enable_adblock);
        assertTrue(settings().getBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), false));
        assertTrue(((CheckBox) activity.findViewById(R.id.enable_adblock_checkbox)).isChecked());
        click(activity, R.id.enable_adblock);
        assertFalse(settings().getBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), false));

        click(activity, R.id.exit_browser);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharesReadsAndStacksThePage() throws Exception {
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
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(page, send.getStringExtra(Intent.EXTRA_TEXT));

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
    public void findCardCountsOccurrencesAndSaysWhenThereAreNone() throws Exception {
        BrowserActivity activity = start();
        click(activity, R.id.action_bar_icon);
        click(activity, R.id.find_text_on_page);
        EditText urlBar = (EditText) activity.findViewById(R.id.enterUrl);
        assertEquals("Find text on page", urlBar.getHint().toString());

        urlBar.setText("spear");
        urlBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(loaded(activity).contains("highlighter.highlight(document.body,'spear')"));
        assertTrue(activity.findProgressDialog.isShowing());

        // The page answers through the FindTextOnPage bridge, on the bridge's own thread.
        final BrowserActivity.FindTextOnPageJSInterface bridge = (BrowserActivity.FindTextOnPageJSInterface)
                shadowOf(activity.getCurrentTab()).getJavascriptInterface("FindTextOnPage");
        Thread page = new Thread(() -> bridge.totalOccurences(0));
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findProgressDialog.isShowing());
        assertEquals("No occurrences found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startsWithTheUrlBarAHomePageTabAndBothDrawers() throws Exception {
        BrowserActivity activity = start();

        assertTrue(activity.findViewById(R.id.enterUrl).isShown());
        BrowserWebView tab = activity.getCurrentTab();
        assertSame(tab, ((FrameLayout) activity.findViewById(R.id.webview_holder)).getChildAt(0));
        assertEquals("http://home.browser.example", shadowOf(tab).getLastLoadedUrl());

        // The url bar's icon opens the left drawer, its menu button the right one.
        click(activity, R.id.action_bar_icon);
        assertTrue(activity.getDrawerLayout().isDrawerOpen(Gravity.LEFT));
        activity.getDrawerLayout().closeDrawers();
        settle(activity);
        click(activity, R.id.right_menu_btn);
        assertTrue(activity.getDrawerLayout().isDrawerOpen(Gravity.RIGHT));
    }
}
