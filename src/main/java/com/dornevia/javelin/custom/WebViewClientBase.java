/*
 * Turns a URL the WebView is about to load into an Intent for another app, or into null when the
 * WebView should load it itself. getUrlIntent tests the URL against prefixes in a fixed order, and
 * the first branch that matches picks the intent. OverlayWebViewClient starts any non-null result
 * in a new task and otherwise falls back to the default handling. getBroadIntent wraps any URL in
 * a plain VIEW intent and skips those checks.
 */
package com.dornevia.javelin.custom;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;

import java.net.URISyntaxException;
import java.util.List;

public class WebViewClientBase {

    /**
     * Returns null for web URLs outside the listed hosts and for custom schemes that fail to parse
     * or that no installed activity accepts. The prefix tests are case-sensitive, so an upper-case
     * scheme does not match any branch.
     */
    public static Intent getUrlIntent(WebView view, String url) {
        Intent intent = null;
        // Each of the listed store, video, map and social host prefixes, in both http and https
        // forms, gets a VIEW intent on the same URI, so an app registered for that link can take
        // it.
        if (url.startsWith("market://")
                || url.startsWith("http://play.google.com/store/apps")
                || url.startsWith("https://play.google.com/store/apps")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else if (url.startsWith("http://www.youtube.com")
                || url.startsWith("https://www.youtube.com")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else if (url.startsWith("http://maps.google.com")
                || url.startsWith("https://maps.google.com")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else if (url.startsWith("http://plus.google.com")
                || url.startsWith("https://plus.google.com")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else if (url.startsWith("tel:") || (TextUtils.isDigitsOnly(url))) {
            // Both tel: links and bare digit strings such as 5551234 get ACTION_DIAL, which opens
            // the dialler with the number filled in rather than placing the call.
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        } else if (url.startsWith("mailto:")) {

            // MailTo splits the address, subject, body and cc out of the mailto URI, and AppUtils
            // builds the email intent from those parts.
            final MailTo mailTo = MailTo.parse(url);
            intent = AppUtils.buildEmailIntent(view.getContext(), mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());

        } else if (url.startsWith("magnet:?")) {
            try {
                // Magnet links return at once with a VIEW intent in the default category that
                // carries the link.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setType("application/x-bittorrent");
                intent.setData(Uri.parse(url));
                return intent;
            } catch (ActivityNotFoundException noreceiver) {
                AppUtils.showShortToast(view.getContext(), view.getContext().getString(R.string.no_apps_to_handle_magnet_links));
            }
            intent = null;
        } else if (url.contains("://") && (!url.contains("http://") && !url.contains("https://"))) {
            //This intent might be one of the app specific intents urls
            try {
                //Try to get a partial parsed intent
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                //Only allow activities that accept links from the browser
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Any component named in the URI is dropped, so the intent can reach only
                // activities whose intent filters accept it with the BROWSABLE category. The
                // selector is cleared for the same reason.
                intent.setComponent(null);
                // Intent.setSelector exists only from API 15 onwards, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                //Check if any installed activity can handle this intent
                final PackageManager packageManager = view.getContext().getPackageManager();
                // Flags 0 lists every matching activity. An empty list means nothing installed
                // accepts the scheme, so the code falls through to null.
                List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
                if (resolveInfoList.size() > 0) {
                    //Yes it can be handled, return the intent/url
                    return intent;
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            intent = null;
        }

        return intent;
    }

    /**
     * Wraps any URL in a VIEW intent without the prefix checks and leaves the system to choose a
     * handler.
     */
    public static Intent getBroadIntent(WebView view, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
