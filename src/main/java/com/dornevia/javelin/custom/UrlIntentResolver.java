package com.dornevia.javelin.custom;

import android.content.ActivityNotFoundException;
import android.content.Intent;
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

/**
 * Maps a URL to an Intent for another app; null means the WebView loads it itself.
 */
public class UrlIntentResolver {

    public static Intent resolveUrlIntent(WebView view, String url) {
        // Branches are tried in order; tel: and mailto: match only at the start of the URL, and
        // an all-digit URL opens the dialer. url must not be null.
        Intent intent = null;

        // Intercept Google Play / Youtube / Google Maps URLs
        // and start appropriate Intent.
        if (url.startsWith("market://")
                || url.startsWith("http://play.google.com/store/apps")
                || url.startsWith("https://play.google.com/store/apps")) {
            // Google Play App URL
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else if (url.startsWith("http://www.youtube.com")
                || url.startsWith("https://www.youtube.com")) {
            // Youtube URL
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else if (url.startsWith("http://maps.google.com")
                || url.startsWith("https://maps.google.com")) {
            // Google Maps URL
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else if (url.startsWith("http://plus.google.com")
                || url.startsWith("https://plus.google.com")) {
            // Google Plus URL
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else if (url.startsWith("tel:") || TextUtils.isDigitsOnly(url)) {
            // Dial Number
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        } else if (url.startsWith("mailto:")) {
            // Send Email
            MailTo mailTo = MailTo.parse(url);
            intent = AppUtils.buildEmailIntent(view.getContext(), mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
        } else if (url.startsWith("magnet:?")) {
            try {
                // Handles Magnet Links
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setType("application/x-bittorrent");
                intent.setData(Uri.parse(url));
                // Returned without checking that any app can handle it.
                return intent;
            } catch (ActivityNotFoundException e) {
            	AppUtils.showShortToast(view.getContext(), view.getContext().getString(R.string.no_apps_to_handle_magnet_links));  
            }
            intent = null;
        } else if (url.contains("://") && !url.contains("http://") && !url.contains("https://")) {
            // A URL we don't know, handle it with the appropriate app
            try {
                // Test if there is a non-browser app able to handle the URL.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector leaves action, data and categories to choose the
                // target, so a link cannot name a specific component.
                intent.setComponent(null);
                // setSelector exists only from API 15.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                List<ResolveInfo> activities = view.getContext().getPackageManager().queryIntentActivities(intent, 0);
                // Returned only if some activity matches; otherwise null and the WebView handles
                // the URL.
                if (activities.size() > 0) {
                    return intent;
                }
            } catch (ActivityNotFoundException e) {
                // No app available to handle it
                e.printStackTrace();
            } catch (URISyntaxException e) {
                // Invalid URL
                e.printStackTrace();
            }
            // No app able to handle it
            intent = null;
        } else {
            // This is just a URL, load it into the WebView
        }
        // Null for plain http and https URLs outside the listed hosts.
        return intent;
    }
    
	/**
	 * Plain ACTION_VIEW for any URL, with no host or scheme checks.
	 */
	public static Intent viewUrlIntent(WebView view, String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}
}
