/*
 * Collects bookmark, history and web-search matches for a phrase, caches them in fields and merges
 * them into one ordered list of rows. fetchSuggestions runs the bookmark and history searches at
 * once, then asks SearchUtil for remote suggestions, and passes the merged list to the caller's
 * receiver. populateSuggestions later rebuilds the list from the cached results and hands it to
 * the activity. It does this only when the text matches foundPhrase and the activity's
 * isJustFinishedTypingInUrlBar() returns false. setPhrase must be called before fetchSuggestions,
 * because phrase is dereferenced without a null check.
 */
package com.dornevia.javelin.activities.helpers.browseractivity;

import android.view.View;

import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.utilities.bookmark.Bookmark;
import com.dornevia.javelin.utilities.bookmark.JsonBookmarkUtil;
import com.dornevia.javelin.utilities.history.History;
import com.dornevia.javelin.utilities.history.HistoryUtil;
import com.dornevia.javelin.utilities.rest.RestResultReceiver;
import com.dornevia.javelin.utilities.search.SearchUtil;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteHelper {

    BrowserActivity activity;
    String phrase;

    List<Bookmark> foundBookmarks = new ArrayList<Bookmark>();
    List<History> foundHistory = new ArrayList<History>();
    List<String> foundSearchSuggestions = new ArrayList<String>();
    /**
     * Names the phrase the cached results belong to; it is updated on success or for an empty
     * phrase, but not in onError.
     */
    String foundPhrase = "";

    public AutocompleteHelper(BrowserActivity browserActivity) {
        activity = browserActivity;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void fetchSuggestions(final RestResultReceiver restResultReceiver) {
        //search bookmarks
        List<Bookmark> bookmarks = JsonBookmarkUtil.search(activity, phrase);
        foundBookmarks = bookmarks;

        //search history
        List<History> histories = HistoryUtil.search(activity, phrase);
        foundHistory = histories;

        //search
        final String thisPhrase = phrase;

        // thisPhrase ties the callback to the phrase that was requested, even if setPhrase changes
        // the field before the reply arrives.
        if (!phrase.equals("")) {
            // Clearing first means a failed request sorts with no search rows, so only the
            // bookmark and history matches are shown.
            foundSearchSuggestions = new ArrayList<String>();
            SearchUtil.getSuggestions(thisPhrase, new RestResultReceiver() {
                @Override
                public void onError(Exception e) {
                    //result is empty, so no worries
                    List<AutocompleteEntry> autocompleteEntries = sortSuggestions(foundSearchSuggestions, foundBookmarks, foundHistory);
                    restResultReceiver.onResultReceived(autocompleteEntries);
                }

                @Override
                public void onResultReceived(Object result) {
                    final List<String> suggestions = (List<String>) result;
                    // When the service returns nothing, the typed phrase itself becomes the only
                    // search row; this changes the received list in place.
                    if (suggestions.size() == 0) suggestions.add(thisPhrase);
                    foundSearchSuggestions = suggestions;

                    List<AutocompleteEntry> autocompleteEntries = sortSuggestions(foundSearchSuggestions, foundBookmarks, foundHistory);

                    foundPhrase = thisPhrase;

                    restResultReceiver.onResultReceived(autocompleteEntries);
                }

                @Override
                public void preResultReceived(Object json_obj) {
                    //no worries
                }
            });
        } else {
            // An empty phrase skips the network request, and the local matches go to the receiver
            // before this method returns.
            foundSearchSuggestions = new ArrayList<String>();
            List<AutocompleteEntry> autocompleteEntries = sortSuggestions(foundSearchSuggestions, foundBookmarks, foundHistory);
            foundPhrase = thisPhrase;
            restResultReceiver.onResultReceived(autocompleteEntries);
        }

    }

    /**
     * Example ordering for 4 suggestions s0..s3, 7 histories h0..h6 and 3 bookmarks b0..b2: s0,
     * s1, h0, b0, b1, h1, h2, h3, h4, s2, s3. History past index 4 and bookmarks past index 1 are
     * dropped, while every search suggestion is kept.
     */
    private List<AutocompleteEntry> sortSuggestions(List<String> searchSuggestions, List<Bookmark> bookmarks, List<History> histories) {

        //HISTORY 10
        //BOOKMARK 20
        //SEARCH 30

        List<AutocompleteEntry> entries = new ArrayList<AutocompleteEntry>();

        if (searchSuggestions.size() >= 1) {
            String s1 = searchSuggestions.get(0);
            entries.add(new AutocompleteEntry(s1, "Search \"" + s1 + "\"", AutocompleteEntry.SEARCH));
        }

        if (searchSuggestions.size() >= 2) {
            String s1 = searchSuggestions.get(1);
            entries.add(new AutocompleteEntry(s1, "Search \"" + s1 + "\"", AutocompleteEntry.SEARCH));
        }

        if (histories.size() >= 1) {
            History h = histories.get(0);
            entries.add(new AutocompleteEntry(h.getTitle(), h.getUrl(), h.getUrl(), AutocompleteEntry.HISTORY));
        }

        if (bookmarks.size() >= 1) {
            Bookmark b = bookmarks.get(0);
            entries.add(new AutocompleteEntry(b.getName(), b.getUrl(), b.getUrl(), AutocompleteEntry.BOOKMARK));
        }

        if (bookmarks.size() >= 2) {
            Bookmark b = bookmarks.get(1);
            entries.add(new AutocompleteEntry(b.getName(), b.getUrl(), b.getUrl(), AutocompleteEntry.BOOKMARK));
        }

        // Adds history items from index 1 up to index 4, since index 0 was already placed after
        // the first two search rows.
        for (int i = 1; i <= histories.size() - 1 && i < 5; i++) {
            History h = histories.get(i);
            entries.add(new AutocompleteEntry(h.getTitle(), h.getUrl(), h.getUrl(), AutocompleteEntry.HISTORY));
        }

        for (int i = 2; i <= searchSuggestions.size() - 1; i++) {
            String s = searchSuggestions.get(i);
            entries.add(new AutocompleteEntry(s, "Search \"" + s + "\"", AutocompleteEntry.SEARCH));
        }

        return entries;

    }

    /**
     * The parameter shadows the field; comparing it with foundPhrase keeps results fetched for
     * older text off the screen.
     */
    public void populateSuggestions(String phrase) {
        if (!activity.isJustFinishedTypingInUrlBar()
                && (foundPhrase == null || phrase.equals(foundPhrase))) {

            //no event is happening. it means this is the most recent text typed.
            //so, proceed onwards.
            if (activity.getAutocompleteListView().getVisibility() == View.GONE) {
                activity.showAutocompleteListView();
            }
            // The entries are rebuilt from the cached lists on each call, so the activity gets new
            // row objects every time.
            activity.setAutocompleteEntries(sortSuggestions(foundSearchSuggestions, foundBookmarks, foundHistory));
            activity.refreshAutocompleteListView();
        }
    }
}
