/*
 * Drives the overlay stack of browser tabs through its visible controls and page callbacks, and
 * checks what each one does to the service, the app and stored settings. Each test opens tabs with
 * openTabs and, where it needs the stack on screen, expand from StackTestBase. It then presses
 * title bar buttons, menu items or long-press items, or calls the WebView clients and JavaScript
 * interfaces the tabs installed, as a page would. Robolectric's shadow WebViews render nothing, so
 * navigation is checked by counting goBack calls and reading the last loaded URL. Help and
 * window.open put the new tab at index 0, while opening a link in a new stack puts it behind, at
 * index 1.
 */
package com.dornevia.javelin.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.ShareActivity;
import com.dornevia.javelin.activities.helpers.browseractivity.PasswordStore;
import com.dornevia.javelin.bookmark.Bookmark;
import com.dornevia.javelin.bookmark.BookmarkUtils;
import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.history.HistoryStore;
import com.dornevia.javelin.widgets.OverlayBrowserView;

import org.junit.Test;
import server.StandIn;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class StackTabTest extends StackTestBase {
    /**
     * Two pages on one host; openTabs(URL, URL2) leaves URL at index 0, as the share and refresh
     * checks below rely on.
     */
    static final String URL = "http://news.example.com/story";
    static final String URL2 = "http://news.example.com/other";

    /**
     * Shadow of the given tab's WebView, used to read what was loaded and to reach the clients and
     * interfaces the tab set on it.
     */
    ShadowWebView web(int index) {
        return Shadows.shadowOf(tab(index).getWebview());
    }

    /** Clicks an item of the menu that the last click or long press showed. */
    static void clickMenuItem(int id) {
        // Robolectric keeps the last popup shown; asserting it is showing makes a press that
        // opened no menu fail here, not in the item lookup.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(Shadows.shadowOf(menu).isShowing());
        // The listener is called directly because a shadow popup draws no items to click.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
        // Gives the item's action and any closing animation 300 ms of frames.
        idle(300);
    }

    /**
     * Opens the front tab's overflow menu and picks id from it; the tests call this only after
     * expand.
     */
    void menu(int id) {
        tab(0).findViewById(R.id.menu).performClick();
        clickMenuItem(id);
    }

    /** Holds a finger on the page until the long press fires on what the page reports under it. */
    void longPress(int type, String extra) {
        // The hit test result is set before the press, since the long-press handler reads it when
        // it fires.
        web(0).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        down(tab(0).getWebview(), 50, 50);
        // Held 700 ms, past the platform's long-press timeout, so the press becomes a long press
        // rather than a tap.
        idle(700);
        up(tab(0).getWebview(), 50, 50);
    }

    @Test
    public void titleBarButtonsMinimizeAndOpenInTheBrowser() throws Exception {
        openTabs(URL, URL2);
        expand();
        // Close only minimizes: the container hides while the ball window stays added.
        tab(0).findViewById(R.id.close).performClick();
        idle(300);
        assertEquals(View.GONE, service.overlayContainer.getVisibility());
        assertTrue(windows().contains(service.browseBallView));

        expand();
        // Open hands the page to BrowserActivity and removes both overlay tabs.
        tab(0).findViewById(R.id.open).performClick();
        assertEquals("com.dornevia.javelin.activities.BrowserActivity",
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, service.overlayBrowsers.size());
    }

    @Test
    public void menuSharesNavigatesAndManagesTheStack() throws Exception {
        openTabs(URL, URL2);
        expand();
        menu(R.id.share);
        Intent share = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(URL, share.getStringExtra("url"));
        // ShareActivity is built from the recorded intent so its onCreate runs; it wraps the URL
        // in a chooser and finishes itself.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share).create().get();
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(URL, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());

        expand();
        // The shadow reports history only when told to, so go_back has somewhere to go.
        web(0).setCanGoBack(true);
        menu(R.id.go_back);
        assertEquals(1, web(0).getGoBackInvocations());
        menu(R.id.refresh);
        // Refresh reloads the front tab's own URL.
        assertEquals(URL, web(0).getLastLoadedUrl());

        // Help opens the gestures page in a new front tab, making three tabs.
        menu(R.id.help);
        assertEquals(3, service.overlayBrowsers.size());
        assertEquals(AppConfig.gesturesStackUrl, web(0).getLastLoadedUrl());

        menu(R.id.minimize);
        assertEquals(View.GONE, service.overlayContainer.getVisibility());
        expand();
        // Close all removes every tab and also the ball window, unlike close and minimize.
        menu(R.id.close_all);
        assertEquals(0, service.overlayBrowsers.size());
        assertFalse(windows().contains(service.browseBallView));
    }

    @Test
    public void menuBookmarksThePageOnce() throws Exception {
        openTabs(URL);
        expand();
        // The title is fed through the chrome client as a page load would, so the bookmark is
        // saved with a name.
        Shadows.shadowOf(tab(0).getWebview()).getWebChromeClient().onReceivedTitle(tab(0).getWebview(), "Story");
        menu(R.id.bookmark);
        assertEquals(app.getString(R.string.bookmark_added2), ShadowToast.getTextOfLatestToast());
        List bookmarks = BookmarkUtils.getBookmarks(BookmarkUtils.loadBookmarks(app));
        assertEquals(1, bookmarks.size());
        assertEquals(URL, ((Bookmark) bookmarks.get(0)).getUrl());

        // A second press on the same page is refused with a toast and still leaves one bookmark.
        menu(R.id.bookmark);
        assertEquals(app.getString(R.string.already_bookmark_of_same_name), ShadowToast.getTextOfLatestToast());
        assertEquals(1, BookmarkUtils.getBookmarks(BookmarkUtils.loadBookmarks(app)).size());
    }

    @Test
    public void longPressMenusOpenLinksAndImages() throws Exception {
        openTabs(URL);
        expand();
        // A link hit gives the link menu; open_in_new_stack adds a tab behind the front one, at
        // index 1, loading the link.
        longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://link.example.com/");
        clickMenuItem(R.id.open_in_new_stack);
        assertEquals(2, service.overlayBrowsers.size());
        assertEquals("http://link.example.com/", web(1).getLastLoadedUrl());

        longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://link.example.com/copy");
        clickMenuItem(R.id.copy_link);
        // Copy link puts the URL as the first item of the primary clip.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://link.example.com/copy", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An image hit gives the image menu; view_image loads the image in the front tab itself.
        longPress(WebView.HitTestResult.IMAGE_TYPE, "http://img.example.com/a.png");
        clickMenuItem(R.id.view_image);
        assertEquals("http://img.example.com/a.png", web(0).getLastLoadedUrl());
    }

    @Test
    public void imageLinkMenuCatchesTheLinkAndKeepsAdBlocking() throws Exception {
        openTabs(URL);
        expand();
        longPress(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, "http://img.example.com/b.png");
        // An image that is also a link reports only the image URL, so the link is caught on the
        // next tap, as the toast asks.
        clickMenuItem(R.id.open_link_in_bg);
        assertEquals(app.getString(R.string.tap_image_again), ShadowToast.getTextOfLatestToast());

        // the replayed tap makes the page follow the link
        assertTrue(web(0).getWebViewClient().shouldOverrideUrlLoading(tab(0).getWebview(), "http://link.example.com/b"));
        // The caught link goes to a new background tab; returning true above kept tab 0 from
        // loading it.
        assertEquals(2, service.overlayBrowsers.size());
        assertEquals("http://link.example.com/b", web(1).getLastLoadedUrl());
        // After catching the link the front tab's client is still AdBlockWebViewClient.
        assertEquals("AdBlockWebViewClient", web(0).getWebViewClient().getClass().getSimpleName());
    }

    @Test
    public void windowOpenAddsAFrontTabAndBackClosesIt() throws Exception {
        openTabs(URL);
        expand();
        WebView page = tab(0).getWebview();
        // A message on the main looper carrying a transport, as a WebView passes to onCreateWindow
        // for window.open.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = page.new WebViewTransport();
        message.obj = transport;
        // Returning true accepts the window: a new front tab is made and its WebView is put into
        // the transport.
        assertTrue(web(0).getWebChromeClient().onCreateWindow(page, false, true, message));
        idle(300);

        assertEquals(2, service.overlayBrowsers.size());
        assertEquals(tab(0).getWebview(), transport.getWebView());

        // Back with history goes back in the new tab; without history it closes that tab and the
        // opener is in front again.
        web(0).setCanGoBack(true);
        tab(0).getWebview().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web(0).getGoBackInvocations());
        web(0).setCanGoBack(false);
        tab(0).getWebview().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(300);
        assertEquals(1, service.overlayBrowsers.size());
        assertEquals(page, tab(0).getWebview());
    }

    /**
     * Posts html to host and path as UTF-8; reading the response makes the request complete before
     * a tab later asks for that address.
     */
    static void putPage(String host, String path, String html) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL("http://" + host + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(html.getBytes("UTF-8"));
        connection.getInputStream().close();
    }

    @Test
    public void readingModeShowsTheTextAndKeepsItsSettings() throws Exception {
        // Only the story is posted; the second URL is never posted, so that tab has no text to
        // read.
        String host = StandIn.start();
        putPage(host, "/pages/story", "<html><title>Story</title><body><div><p>First paragraph of the story.</p>"
                + "<p>Second paragraph.</p></div></body></html>");
        openTabs("http://" + host + "/pages/story", "http://" + host + "/pages/missing");
        expand();
        // Extraction answers from another thread, so waitFor runs the clock until the tab reports
        // reading.
        tab(0).findViewById(R.id.eye_icon).performClick();
        waitFor(() -> tab(0).isReading());

        assertEquals(View.VISIBLE, tab(0).findViewById(R.id.readability_scrollview).getVisibility());
        assertEquals("Story", ((TextView) tab(0).findViewById(R.id.article_title)).getText().toString());
        assertTrue(((TextView) tab(0).findViewById(R.id.main_text)).getText().toString().contains("Second paragraph."));
        // The first successful read counts one in the stack reading counter, stored under the
        // key's getKey name.
        assertEquals(1, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt(PreferenceKey.STACK_READING_MODE_TIMES_RUN.getKey(), 0));
        // One theme press moves the theme to 1 and one font step brings the body size to 21 sp,
        // checked within half a point.
        tab(0).findViewById(R.id.theme_btn).performClick();
        tab(0).findViewById(R.id.increase_font_btn).performClick();
        assertEquals(1, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt(PreferenceKey.READABILITY_THEME.toString(), 0));
        assertEquals(21f, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getFloat(PreferenceKey.READABILITY_BODY_FONT_SIZE_IN_SP.toString(), 0), 0.5f);
        tab(0).findViewById(R.id.back).performClick();
        assertFalse(tab(0).isReading());

        // a page with no text: the fetch fails, the server is asked and fails too
        tab(0).findViewById(R.id.close).performClick();
        idle(300);
        // Closing minimized the stack; cycleTabs rotates the tabs so the unposted page is at index
        // 0.
        service.cycleTabs();
        expand();
        tab(0).findViewById(R.id.eye_icon).performClick();
        // The eye icon returning marks the end of the attempt, since a failed read never sets
        // isReading.
        waitFor(() -> tab(0).findViewById(R.id.eye_icon).getVisibility() == View.VISIBLE);
        assertFalse(tab(0).isReading());
        assertEquals(app.getString(R.string.unable_to_find_structured_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingModeOnTrialCountsItsTriesThenAsksToGoPro() throws Exception {
        String host = StandIn.start();
        putPage(host, "/pages/pro", "<html><title>Pro</title><body><p>Some text to read.</p></body></html>");
        openTabs("http://" + host + "/pages/pro");
        expand();
        tab(0).findViewById(R.id.eye_icon).performClick();
        waitFor(() -> tab(0).isReading());
        // Lets the trial popup's show run through before it is checked.
        idle(600);
        assertEquals(View.VISIBLE, tab(0).findViewById(R.id.reading_mode_trial_popup).getVisibility());
        // One run of ten shows "1/10 tries used" and keeps the go-pro popup hidden.
        assertEquals("1/10 tries used", ((TextView) tab(0).findViewById(R.id.reading_trial_title)).getText().toString());
        assertEquals(View.GONE, tab(0).findViewById(R.id.reading_go_pro_popup).getVisibility());

        tab(0).findViewById(R.id.back).performClick();
        // Setting the counter to 10 uses up the tries, so the next read shows the go-pro popup
        // instead.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt(PreferenceKey.STACK_READING_MODE_TIMES_RUN.getKey(), 10).commit();
        tab(0).findViewById(R.id.eye_icon).performClick();
        waitFor(() -> tab(0).isReading());
        assertEquals(View.VISIBLE, tab(0).findViewById(R.id.reading_go_pro_popup).getVisibility());

        // The go-pro button starts GoJavelinProActivity and hides the overlay container.
        tab(0).findViewById(R.id.reading_go_pro_btn).performClick();
        idle(300);
        assertEquals("com.dornevia.javelin.activities.GoJavelinProActivity",
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, service.overlayContainer.getVisibility());
    }

    @Test
    public void compatibilityPromptsForDropDownsAndVideos() throws Exception {
        openTabs(URL, URL2);
        expand();
        // The interface the tab registered as _StackIncompat; calling it here plays the part of
        // the page's script.
        OverlayBrowserView.StackIncompatJSInterface page =
                (OverlayBrowserView.StackIncompatJSInterface) web(0).getJavascriptInterface("_StackIncompat");
        // A pressed select shows the drop-down prompt, and its cancel hides it again.
        page.selectPressed();
        idle(600);
        View dropdown = tab(0).findViewById(R.id.incompat_dropdown);
        assertEquals(View.VISIBLE, dropdown.getVisibility());
        tab(0).findViewById(R.id.dropdown_cancel_btn_container).performClick();
        idle(600);
        assertEquals(View.GONE, dropdown.getVisibility());

        page.html5Detected();
        idle(600);
        View video = tab(0).findViewById(R.id.incompat_html5_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        ((CheckBox) tab(0).findViewById(R.id.html5_checkbox)).setChecked(true);
        tab(0).findViewById(R.id.html5_cancel_btn_container).performClick();
        idle(600);
        assertEquals(View.GONE, video.getVisibility());
        page.html5Detected();
        idle(600);
        assertEquals(View.GONE, video.getVisibility());

        page.selectPressed();
        idle(600);
        // The drop-down prompt's open-in-browser choice starts BrowserActivity and removes both
        // tabs.
        tab(0).findViewById(R.id.dropdown_open_browser_container).performClick();
        assertEquals("com.dornevia.javelin.activities.BrowserActivity",
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, service.overlayBrowsers.size());
    }

    @Test
    public void passwordsAreOfferedSavedAndRestoredForTheSameSite() throws Exception {
        openTabs(URL);
        expand();
        final OverlayBrowserView.PasswordManagerJSInterface page =
                (OverlayBrowserView.PasswordManagerJSInterface) web(0).getJavascriptInterface("_passwordManager");
        // The script reports a password for URL; the prompt's text ends with the host,
        // news.example.com.
        page.foundPasswordToSave(URL, "s3cret");
        idle(600);
        assertEquals(View.VISIBLE, tab(0).findViewById(R.id.save_password_prompt).getVisibility());
        assertTrue(((TextView) tab(0).findViewById(R.id.save_password_desc)).getText().toString().endsWith("news.example.com"));
        // Save stores the password in PasswordStore under URL and hides the prompt.
        tab(0).findViewById(R.id.save_password_btn).performClick();
        idle(600);
        assertEquals(View.GONE, tab(0).findViewById(R.id.save_password_prompt).getVisibility());
        assertEquals("s3cret", new PasswordStore(app).getPassword(URL));

        // the page asks from its own thread; only the same site gets the password
        final AtomicReference<String> same = new AtomicReference<String>();
        // other starts as "unset" so that null afterwards shows the call returned null rather than
        // never running.
        final AtomicReference<String> other = new AtomicReference<String>("unset");
        Thread asker = new Thread(new Runnable() {
            @Override
            public void run() {
                same.set(page.fetchPasswordToRestore(URL));
                other.set(page.fetchPasswordToRestore("http://evil.example.org/story"));
            }
        });
        asker.start();
        // The clock keeps running while the thread lives, so any work it posts to the main looper
        // can complete.
        while (asker.isAlive()) {
            idle(16);
        }
        assertEquals("s3cret", same.get());
        assertNull(other.get());
    }

    @Test
    public void overlayTabsBlockAdsRecordHistoryAndDownload() throws Exception {
        // Ad blocking is on before openTabs; no expand is needed, as the checks below use only the
        // tab's clients.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), true).commit();
        openTabs(URL);
        WebView page = tab(0).getWebview();
        // A request to an ad host gets a response from the client, while an ordinary page asset
        // gets null and loads normally.
        assertNotNull(web(0).getWebViewClient().shouldInterceptRequest(page, "http://ad.doubleclick.net/banner.js"));
        assertNull(web(0).getWebViewClient().shouldInterceptRequest(page, "http://news.example.com/style.css"));

        // A received title records the URL in history, found by a word of that title.
        web(0).getWebChromeClient().onReceivedTitle(page, "Story title");
        assertEquals(URL, ((com.dornevia.javelin.history.HistoryEntry) HistoryStore.search(app, "Story").get(0)).getUrl());

        // A download from the page queues exactly one DownloadManager request and shows a toast.
        web(0).getDownloadListener().onDownloadStart("http://files.example.com/a.zip", "agent", null, "application/zip", 10);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, Shadows.shadowOf(downloads).getRequestCount());
        assertEquals(app.getString(R.string.download_is_starting), ShadowToast.getTextOfLatestToast());
    }
}
