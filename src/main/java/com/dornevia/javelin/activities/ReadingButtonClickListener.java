/*
 * Reading-mode entry point for the current tab's URL. If the text is cached, it loads the title,
 * text and lead image from the activity's readability preferences into the static Prefs fields and
 * opens reading mode. Otherwise it shows the grabbing dialog, sets waitingForText and starts
 * TextFetcher with a StructuredTextCallback. That callback gets this listener, the server host
 * from ServerLocator and the URL.
 */
package com.dornevia.javelin.activities;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.Prefs;
import com.dornevia.javelin.account.ServerLocator;
import com.dornevia.javelin.common.reading.TextFetcher;

/**
 * Opens the reading page for the current url, fetching its text when it is not cached.
 */
class ReadingButtonClickListener implements View.OnClickListener {

    final BrowserActivity activity;

    ReadingButtonClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * A cached article opens at once; otherwise its text is fetched. Without a current web view,
     * only a log entry is written.
     */
    @Override
    public void onClick(View v) {
        if (activity.getCurrentTab() == null) {
            Log.d("jerky", "found null A");
        } else {
            String url = activity.getCurrentTab().getUrl();
            // Read now and carried to the fallback extraction in case the fetch fails.
            String serverHost = ServerLocator.getServerIp(activity);
            if (url != null && !url.equals("")) {
                // Only the text store is checked, so a URL with cached text counts as cached even
                // when its title or image entries are missing; those then take the defaults below.
                if (activity.readabilityTextPrefs.contains(url)) {
                    Prefs.content = activity.readabilityTextPrefs.getString(url, "");
                    Prefs.title = activity.readabilityTitlePrefs.getString(url, "");
                    // The lead image defaults to null, while title and content default to empty.
                    Prefs.leadImageUrl = activity.readabilityImagePrefs.getString(url, null);
                    // All four Prefs fields are set before openReadingMode is called.
                    Prefs.url = url;
                    activity.openReadingMode();
                } else {
                    // The dialog and the flag are set before the fetch, so the callbacks can see
                    // that the user is waiting.
                    activity.grabbingDialog.show();
                    activity.waitingForText = true;
                    TextFetcher.fetch(url, new StructuredTextCallback(this, serverHost, url));
                }
            } else {
                // A null or empty URL means the page has not loaded yet.
                AppUtils.showToast(activity, activity.getString(R.string.wait_for_page_to_load), Toast.LENGTH_LONG);
            }
        }
    }
}
