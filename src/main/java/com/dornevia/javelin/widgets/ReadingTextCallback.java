/*
 * Handles the result of the first reading-text fetch, and falls back to a server-side fetch
 * through ReadingPageStore when that fetch fails or returns no content.
 */
package com.dornevia.javelin.widgets;

import android.view.View;

import com.dornevia.javelin.common.reading.ReadingPage;
import com.dornevia.javelin.common.reading.ReadingPageStore;
import com.dornevia.javelin.app.net.Callback;
import com.dornevia.javelin.account.ServerLocator;

class ReadingTextCallback implements Callback {
    final ReadingModeClickListener owner;

    final String url;

    ReadingTextCallback(ReadingModeClickListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onFailure(Exception e) {
        ReadingPageStore.fetchText(ServerLocator.getServerIp(owner.browser.service), url,
                new ReadingTextFallbackCallback(this));
    }

    @Override
    public void onSuccess(Object o) {
        ReadingPage page = (ReadingPage) o;
        // A false blocked means the user cancelled; the page is then cached but reading mode is
        // not opened.
        if (owner.browser.blocked) {
            if (page.getContent() == null || page.getContent().length() == 0) {
                // Empty content is routed to onFailure, and the early return leaves the loading
                // state and blocked flag for the fallback to settle.
                onFailure(new NullPointerException());
                return;
            } else {
                owner.browser.setupReadingMode(page);
                owner.browser.showReadingMode();
                owner.browser.pageFinished = true;
                owner.browser.service.onTabTapped(owner.browser);
            }
        }
        owner.browser.blocked = false;
        // Caching under the request URL lets the next reading-mode click skip the fetch.
        owner.browser.stateMap.put(url, page);
        owner.browser.eyeIcon.setVisibility(View.VISIBLE);
        owner.browser.readingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onComplete(Object o) {

    }
}
