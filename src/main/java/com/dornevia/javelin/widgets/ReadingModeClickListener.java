/*
 * The cache is stateMap keyed by the current URL; a miss switches the view into its loading state
 * and hands the URL to TextFetcher, with ReadingTextCallback finishing the work.
 */
package com.dornevia.javelin.widgets;

import android.view.View;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.reading.ReadingPage;
import com.dornevia.javelin.common.reading.TextFetcher;
import com.dornevia.javelin.common.AppUtils;

/**
 * Shows reading mode for the current page, fetching its text first when it is not cached yet.
 */
class ReadingModeClickListener implements View.OnClickListener {
    final OverlayBrowserView browser;

    ReadingModeClickListener(OverlayBrowserView overlayBrowserView) {
        this.browser = overlayBrowserView;
    }

    @Override
    public void onClick(View view) {
        if (browser.stateMap.containsKey(browser.getUrl())) {
            browser.setupReadingMode((ReadingPage) browser.stateMap.get(browser.getUrl()));
            browser.showReadingMode();
        } else {
            String url = browser.getUrl();
            // With no URL yet there is nothing to fetch, so the user is told to wait and no
            // loading state is entered.
            if (url == null || url.equals("")) {
                AppUtils.showToast(browser.service, browser.service.
                        getString(R.string.wait_for_page_to_load), Toast.LENGTH_LONG);
                return;
            }
            browser.eyeIcon.setVisibility(View.GONE);
            browser.readingProgress.setVisibility(View.VISIBLE);
            // blocked marks the wait as live; the callbacks open reading mode only while it is
            // still true, and a cancel click clears it.
            browser.blocked = true;

            TextFetcher.fetch(url, new ReadingTextCallback(this, url));
        }
    }
}
