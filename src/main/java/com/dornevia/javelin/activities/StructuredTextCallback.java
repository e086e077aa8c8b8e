/*
 * Handles the first reading-mode text fetch. Non-empty content is cached in Prefs statics and in
 * the activity's three readability editors keyed by url, then reading mode opens if the activity
 * is still waiting. Null or empty content counts as a failure, and any failure retries through
 * ReadingPageStore.fetchText with a StructuredTextFallbackCallback.
 */
package com.dornevia.javelin.activities;

import com.dornevia.javelin.common.Prefs;
import com.dornevia.javelin.common.reading.ReadingPage;
import com.dornevia.javelin.common.reading.ReadingPageStore;
import com.dornevia.javelin.app.net.Callback;

/**
 * Handles the first text fetch for ReadingButtonClickListener. On failure or empty content it falls
 * back to the ReadingPageStore text from the server host.
 */
class StructuredTextCallback implements Callback {

    final ReadingButtonClickListener outer;
    /**
     * The host is passed on to the fallback fetch; url is the page being read and the key for
     * every stored entry.
     */
    final String serverHost;
    final String url;

    StructuredTextCallback(ReadingButtonClickListener outer, String serverHost, String url) {
        this.outer = outer;
        this.serverHost = serverHost;
        this.url = url;
    }

    @Override
    public void onSuccess(Object data) {
        ReadingPage page = (ReadingPage) data;
        if (page.getContent() == null || page.getContent().length() == 0) {
            // Sends empty content to the fallback instead of opening an empty reader.
            onFailure(new NullPointerException());
        } else {
            outer.activity.grabbingDialog.cancel();
            Prefs.content = page.getContent();
            Prefs.title = page.getTitle();
            Prefs.url = url;
            Prefs.leadImageUrl = page.getLeadImageUrl();
            outer.activity.readabilityTitleEditor.putString(url, page.getTitle());
            outer.activity.readabilityTextEditor.putString(url, page.getContent());
            outer.activity.readabilityImageEditor.putString(url, page.getLeadImageUrl());
            // Each editor is committed separately, and each commit is a synchronous write.
            outer.activity.readabilityTitleEditor.commit();
            outer.activity.readabilityTextEditor.commit();
            outer.activity.readabilityImageEditor.commit();
            // If waiting was cleared, for instance by CancelResetListener, the text stays cached
            // but reading mode does not open.
            if (outer.activity.waitingForText) {
                outer.activity.waitingForText = false;
                outer.activity.openReadingMode();
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        ReadingPageStore.fetchText(serverHost, url, new StructuredTextFallbackCallback(this));
    }

    @Override
    public void onComplete(Object data) {
        // no-op
    }
}
