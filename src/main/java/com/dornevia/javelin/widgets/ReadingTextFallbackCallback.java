/*
 * Finishes a reading-mode request after the server-side fallback fetch, the last step of the chain
 * that ReadingModeClickListener starts. Success builds a ReadingPage from a title and plain-text
 * pair; failure resets the loading state and tells the user no structured text was found.
 */
package com.dornevia.javelin.widgets;

import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.reading.ReadingPage;
import com.dornevia.javelin.app.net.Callback;
import com.dornevia.javelin.common.AppUtils;

class ReadingTextFallbackCallback implements Callback {
    final ReadingTextCallback owner;

    ReadingTextFallbackCallback(ReadingTextCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onFailure(Exception e) {
        owner.owner.browser.eyeIcon.setVisibility(View.VISIBLE);
        owner.owner.browser.readingProgress.setVisibility(View.GONE);
        owner.owner.browser.blocked = false;
        AppUtils.showToast(owner.owner.browser.service, owner.owner.browser.service.getString(
                R.string.unable_to_find_structured_text), Toast.LENGTH_LONG);
    }

    @Override
    public void onSuccess(Object o) {
        // The result is expected as a Pair whose first is the title and whose second is the body
        // text.
        Pair<String, String> contents = (Pair<String, String>) o;
        ReadingPage page = new ReadingPage();
        page.setTitle(contents.first);
        // Newlines become HTML breaks so the plain text keeps its lines, for example "a\nb"
        // becomes "a<br>b".
        page.setContent(contents.second.replace("\n", "<br>"));
        page.setUrl(owner.url);

        // As in ReadingTextCallback, reading mode opens only if the wait was not cancelled, but
        // the page is cached either way.
        if (owner.owner.browser.blocked) {
            owner.owner.browser.setupReadingMode(page);
            owner.owner.browser.showReadingMode();
            owner.owner.browser.pageFinished = true;
            owner.owner.browser.service.onTabTapped(owner.owner.browser);
        }
        owner.owner.browser.blocked = false;
        owner.owner.browser.stateMap.put(owner.url, page);
        owner.owner.browser.eyeIcon.setVisibility(View.VISIBLE);
        owner.owner.browser.readingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onComplete(Object o) {

    }
}
