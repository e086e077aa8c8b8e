package com.dornevia.javelin.activities.helpers.browseractivity;

import com.dornevia.javelin.app.net.Callback;

import java.util.List;

/**
 * Completes a suggestion fetch for query. Both paths report results through callback.onSuccess.
 */
class SuggestionLoadCallback implements Callback {
    final SuggestionProvider owner;
    final Callback callback;
    final String query;

    SuggestionLoadCallback(SuggestionProvider owner, Callback callback, String query) {
        this.owner = owner;
        this.callback = callback;
        this.query = query;
    }

    @Override
    public void onFailure(Exception e) {
        // following code assumes we already set `bookmarkResults` and `historyResults` when loading results
        List<SuggestionItem> results = owner.buildResultList(owner.suggestions, owner.bookmarkResults, owner.historyResults);

        callback.onSuccess(results);
    }

    @Override
    public void onSuccess(Object result) {
        /*
        we set `bookmarkResults` and `historyResults` when loading results already; their most recent values
        are what should be used to build the new result list
         */
        List<String> suggestions = (List<String>) result;

        // manually add the query to be used for suggestions if no suggestions exist
        if (suggestions.size() == 0) {
            // The list returned by the fetch is modified in place, so it must be mutable. For
            // example, "cat" with no suggestions becomes a single search item "cat".
            suggestions.add(query);
        }

        owner.suggestions = suggestions;

        List<SuggestionItem> results = owner.buildResultList(owner.suggestions, owner.bookmarkResults, owner.historyResults);

        // lastQuery is set only here, so refreshResults accepts this query's results from now on.
        owner.lastQuery = query; // update the last query so we know what results to apply to the suggestion list

        callback.onSuccess(results);
    }

    @Override
    public void onComplete(Object result) {

    }
}
