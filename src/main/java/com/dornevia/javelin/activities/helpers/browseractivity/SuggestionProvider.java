package com.dornevia.javelin.activities.helpers.browseractivity;

import android.view.View;

import com.dornevia.javelin.activities.BrowserActivity;
import com.dornevia.javelin.bookmark.Bookmark;
import com.dornevia.javelin.bookmark.BookmarkFileStorage;
import com.dornevia.javelin.app.net.Callback;
import com.dornevia.javelin.history.HistoryEntry;
import com.dornevia.javelin.history.HistoryStore;
import com.dornevia.javelin.core.search.SearchSuggest;

import java.util.ArrayList;
import java.util.List;

/*
    This is a helper class that provides and stores suggestions for the autocomplete list
 */
public class SuggestionProvider {
    /*
        reference to the BrowserActivity that is using this suggestion provider; used to process things that
        have to be done in the BrowserActivity
     */
    BrowserActivity activity;

    // the query the SuggestionProvider is currently suggesting results for
    String query;

    /*
        Stores the current results for certain queries; these fields are set when a suggestion search
        is triggered
     */
    List<Bookmark> bookmarkResults = new ArrayList<Bookmark>();
    List<HistoryEntry> historyResults = new ArrayList<HistoryEntry>();
    List<String> suggestions = new ArrayList<String>();

    // used to know what results to refresh the suggestion list with (see refreshResults method)
    String lastQuery = "";

    /*
        Initialize a new SuggestionProvider, passing a reference to a BrowserActivity the
        SuggestionProvider is being used by
     */
    public SuggestionProvider(BrowserActivity activity) {
        // Results are empty lists until loadResults runs.
        this.activity = activity;
    }

    // set the query for the current suggestion to be provided
    public void setQuery(String query) {
        this.query = query;
    }

    /*
     This loads results to be displayed by the suggestions list. The results will be populated with the
     History, Bookmarks, and Search Suggestions result types. The results are for the current set query.
     (see setQuery method)
     */
    public void loadResults(final Callback callback) {
        // get bookmarks matching query and history entries matching query
        bookmarkResults = BookmarkFileStorage.searchBookmarks(activity, query);
        // query must be set before this call, because a null query throws at query.equals below.
        // Bookmark and history lists are replaced here synchronously, before any fetch, so the
        // fetch callbacks read these new lists.
        historyResults = HistoryStore.search(activity, query);

        // preserve the current query to pass in the callback to set last query when new results are loaded
        final String currentQuery = query;

        // if the current query isn't empty, load new search suggestions
        if (!query.equals("")) {
            // Suggestions are cleared before the fetch, so a refresh that runs before the fetch
            // returns shows no search items.
            suggestions = new ArrayList<String>();

            // currentQuery is captured so a late response can be matched against lastQuery.
            // lastQuery is updated only on a successful fetch.
            SearchSuggest.fetchSuggestions(currentQuery, new SuggestionLoadCallback(this, callback, currentQuery));

        }
        // if the query is empty, no search suggestions are used
        else {
            suggestions = new ArrayList<String>();
            List<SuggestionItem> results = buildResultList(suggestions, bookmarkResults, historyResults);

            // With an empty query, lastQuery and the callback are both handled synchronously on
            // the calling thread.
            lastQuery = currentQuery;

            callback.onSuccess(results);
        }
    }

    /*
        Build a new list of search results from the given lists of bookmark and history search results and
         search search suggestions
     */
    final List<SuggestionItem> buildResultList(List<String> suggestionsList, List<Bookmark> bookmarks, List<HistoryEntry> history) {
        // new list to fill with the suggestion items we're going to return
        List<SuggestionItem> results = new ArrayList<SuggestionItem>();

        // add a single top search result and a second search result
        if (suggestionsList.size() >= 1) {
            // Order of the result list is: up to 2 searches, 1 history entry, up to 2 bookmarks,
            // up to 4 more history entries, then the remaining searches. For example, 5
            // suggestions, 7 history entries and 3 bookmarks give s0 s1 h0 b0 b1 h1 h2 h3 h4 s2 s3
            // s4, which is 12 items. The third bookmark and history entries 5 and 6 are dropped.
            String suggest = suggestionsList.get(0);
            results.add(new SuggestionItem(suggest, "Search \"" + suggest + "\"", 30));
        }

        if (suggestionsList.size() >= 2) {
            String suggest = suggestionsList.get(1);
            results.add(new SuggestionItem(suggest, "Search \"" + suggest + "\"", 30));
        }

        // add the most relevant history entries to appear as suggestions
        if (history.size() >= 1) {
            HistoryEntry e = history.get(0);
            results.add(new SuggestionItem(e.getTitle(), e.getUrl(), e.getUrl(), 10));
        }

        // add the most relevant bookmarks to appear as suggestions
        if (bookmarks.size() >= 1) {
            Bookmark b = bookmarks.get(0);
            results.add(new SuggestionItem(b.getName(), b.getUrl(), b.getUrl(), 20));
        }

        if (bookmarks.size() >= 2) {
            Bookmark b = bookmarks.get(1);
            results.add(new SuggestionItem(b.getName(), b.getUrl(), b.getUrl(), 20));
        }

        // add up to four further history entries; index 0 has already been added
        for (int i = 1; i <= history.size() - 1 && i < 5; i++) {
            // i runs from 1 to 4, so at most 5 history entries appear in total.
            HistoryEntry e = history.get(i);
            results.add(new SuggestionItem(e.getTitle(), e.getUrl(), e.getUrl(), 10));
        }

        // begin adding further search suggestions; search suggestion index starts at 2 since we've used index 0 and 1 already as suggestions
        for (int i = 2; i <= suggestionsList.size() - 1; i++) {
            // Searches after the first two are not capped.
            String suggest = suggestionsList.get(i);
            results.add(new SuggestionItem(suggest, "Search \"" + suggest + "\"", 30));
        }

        return results;
    }

    /*
    This is called after results have been loaded to refresh the contents of the suggestion list.
     */
    public void refreshResults(String resultQuery) {
        // Outside search mode (after a submit or a pick), nothing is refreshed.
        if (activity.isSearchModeActive()) {
            // skip if the given query is not the one results were last loaded for
            if (lastQuery != null && !resultQuery.equals(lastQuery)) {
                // Results loaded for an older query are discarded. resultQuery must be non-null.
                return;
            }

            // show the suggestion list if it's hidden
            if (activity.getAutocompleteView().getVisibility() == View.GONE) {
                activity.onSearchModeChanged();
            }

            // The list is replaced before the change is notified, so the adapter reads the new
            // items.
            activity.setAutocompleteItems(buildResultList(suggestions, bookmarkResults, historyResults));

            activity.refreshAutocomplete();
        }
    }
}
