/*
 * Drives the web view and chrome clients that BrowserActivity attaches to its tabs, calling the
 * callbacks a WebView would make and checking the answers: ad blocking, which links leave the tab,
 * injected password scripts, history and new windows, SSL, login and location prompts, and the
 * desktop user agent. Prompts are answered by clicking buttons on the latest AlertDialog and then
 * idling the main looper, so click handlers and posted work have run before the assertions.
 */
package com.dornevia.javelin.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.history.HistoryEntry;
import com.dornevia.javelin.history.HistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BrowserTabTest {
    /**
     * An address the ad filter lists, used both as a request made by the page and as a followed
     * link.
     */
    static final String AD = "http://ad.doubleclick.net/ddm/adj/banner.js";
    /**
     * The user agent string a tab should carry once the desktop setting is on.
     */
    static final String DESKTOP = "Mozilla/5.0 (Windows NT 6.2; WOW64) AppleWebKit/537.17 (KHTML, like Gecko) Chrome/20 Safari/537.17";

    /**
     * setup creates, starts and resumes the activity; idling the main looper then runs its posted
     * work so the first tab exists.
     */
    static BrowserActivity start() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks a button of the most recent dialog, idles so the click's work has run, and returns
     * the dialog.
     */
    static AlertDialog click(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void adblockAnswersAdsWithAnEmptyBodyButNeverWhatTheUserOpened() throws Exception {
        BrowserActivity activity = start();
        WebView tab = activity.getCurrentTab();
        WebViewClient client = shadowOf(tab).getWebViewClient();
        // Waits for the filter lists to finish loading so the answers below come from them.
        StandIn.waitUntil(activity.getAdFilter()::isLoaded);

        // With ad blocking off a listed ad is not intercepted; returning null lets the WebView
        // load it.
        assertNull(client.shouldInterceptRequest(tab, AD));

        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), true).commit();
        // With blocking on, the same request gets an empty text/plain body: the first read returns
        // -1.
        WebResourceResponse blocked = client.shouldInterceptRequest(tab, AD);
        assertEquals("text/plain", blocked.getMimeType());
        assertEquals(-1, blocked.getData().read());
        // An address the filter does not list still loads normally.
        assertNull(client.shouldInterceptRequest(tab, "https://en.wikipedia.org/wiki/Javelin"));

        // A link the user follows is loaded even when the filter lists it.
        client.shouldOverrideUrlLoading(tab, AD);
        // The override call is what exempts the address: the intercept that follows returns null
        // even with the filter on.
        assertNull(client.shouldInterceptRequest(tab, AD));
    }

    @Test
    public void aWebLinkNamingMailtoOrTelInItsQueryStaysInTheTab() throws Exception {
        BrowserActivity activity = start();
        WebView tab = activity.getCurrentTab();
        WebViewClient client = shadowOf(tab).getWebViewClient();

        // False keeps the load in the tab and true means the link is handled outside it; only the
        // scheme at the start counts, so mailto: or tel: inside a query does not send a web link
        // out.
        assertFalse(client.shouldOverrideUrlLoading(tab, "http://example.com/share?to=mailto:ann@example.com"));
        assertFalse(client.shouldOverrideUrlLoading(tab, "http://example.com/call?number=tel:5551234"));
        assertTrue(client.shouldOverrideUrlLoading(tab, "mailto:ann@example.com"));
    }

    @Test
    public void finishedPageGetsThePasswordScripts() throws Exception {
        BrowserActivity activity = start();
        WebView tab = activity.getCurrentTab();

        // Calling onPageFinished makes the tab load a javascript: address, so the last loaded URL
        // is the injected script.
        shadowOf(tab).getWebViewClient().onPageFinished(tab, "https://mail.example.com/login");
        String script = shadowOf(tab).getLastLoadedUrl();
        // The script is the assertion message, so a failing prefix check shows what was loaded.
        assertTrue(script, script.startsWith("javascript:(function() { /* Zepto"));
        // The script must ask the password manager for a password to restore on this page.
        assertTrue(script.contains("_passwordManager.fetchPasswordToRestore("));
    }

    @Test
    public void titleGoesToHistoryAndWindowOpenGetsANewTab() throws Exception {
        BrowserActivity activity = start();
        BrowserWebView tab = activity.getCurrentTab();
        WebChromeClient chrome = shadowOf(tab).getWebChromeClient();

        // The title reported for the loaded address goes to history, where a search for
        // "javelins", a word in both address and title, finds it.
        activity.loadUrl(tab.getId(), "http://example.com/javelins");
        chrome.onReceivedTitle(tab, "All about javelins");
        List<String> urls = new ArrayList<String>();
        for (Object entry : HistoryStore.search(activity, "javelins")) {
            urls.add(((HistoryEntry) entry).getUrl());
        }
        assertTrue(urls.contains("http://example.com/javelins"));

        int tabs = activity.getTabManager().getTabOrder().size();
        // The transport is made on this tab and the message targets the main looper; after
        // onCreateWindow there is one more tab and the transport holds the new current tab, not
        // the opener.
        WebView.WebViewTransport transport = tab.new WebViewTransport();
        chrome.onCreateWindow(tab, false, true,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        assertEquals(tabs + 1, activity.getTabManager().getTabOrder().size());
        assertSame(activity.getCurrentTab(), transport.getWebView());
        assertNotSame(tab, transport.getWebView());
    }

    @Test
    public void sslAndLoginPromptsAnswerThePage() throws Exception {
        BrowserActivity activity = start();
        WebView tab = activity.getCurrentTab();
        WebViewClient client = shadowOf(tab).getWebViewClient();
        final List<String> answers = new ArrayList<String>();
        SslErrorHandler ssl = new SslErrorHandler() {
            @Override public void proceed() { answers.add("proceed"); }
            @Override public void cancel() { answers.add("cancel"); }
        };
        // An untrusted-certificate error; the same handler is used for both prompts, so their
        // answers add up in order.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"), "https://self.example/");

        client.onReceivedSslError(tab, ssl, error);
        // The positive button proceeds through the error and the negative one cancels.
        click(DialogInterface.BUTTON_POSITIVE);
        client.onReceivedSslError(tab, ssl, error);
        click(DialogInterface.BUTTON_NEGATIVE);

        HttpAuthHandler auth = new HttpAuthHandler() {
            @Override public void proceed(String user, String password) { answers.add(user + ":" + password); }
            @Override public void cancel() { answers.add("no login"); }
        };
        // The login fields are filled before the positive click; the spaces around " ann " are
        // trimmed, so the handler receives "ann".
        client.onReceivedHttpAuthRequest(tab, auth, "intranet.example", "staff");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.http_auth_username)).setText(" ann ");
        ((EditText) dialog.findViewById(R.id.http_auth_password)).setText("pw");
        click(DialogInterface.BUTTON_POSITIVE);
        client.onReceivedHttpAuthRequest(tab, auth, "intranet.example", "staff");
        click(DialogInterface.BUTTON_NEGATIVE);

        // The order shows each prompt answered once, with the handler call that matches its
        // button.
        assertEquals("[proceed, cancel, ann:pw, no login]", answers.toString());
    }

    @Test
    public void geolocationPromptGrantsOrDeniesAndRemembers() throws Exception {
        BrowserActivity activity = start();
        WebView tab = activity.getCurrentTab();
        final List<String> answers = new ArrayList<String>();
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override public void invoke(String origin, boolean allow, boolean retain) {
                answers.add(origin + " " + allow + " " + retain);
            }
        };

        // Both answers pass retain as true, so allowing and denying are both remembered for the
        // origin.
        shadowOf(tab).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example", callback);
        click(DialogInterface.BUTTON_POSITIVE);
        shadowOf(tab).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example", callback);
        click(DialogInterface.BUTTON_NEGATIVE);

        assertEquals("[https://maps.example true true, https://maps.example false true]", answers.toString());
    }

    @Test
    public void desktopSiteSettingGivesNewTabsTheDesktopAgent() throws Exception {
        BrowserActivity activity = start();
        // Before the setting, the current tab does not carry the desktop string.
        assertNotSame(DESKTOP, activity.getCurrentTab().getSettings().getUserAgentString());

        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean(PreferenceKey.USE_DESKTOP_USER_AGENT.getKey(), true).commit();
        // The setting takes effect on the tab opened after it is written.
        activity.openNewTab("http://example.com/", true);
        assertNotNull(activity.getCurrentTab());
        assertEquals(DESKTOP, activity.getCurrentTab().getSettings().getUserAgentString());
    }
}
