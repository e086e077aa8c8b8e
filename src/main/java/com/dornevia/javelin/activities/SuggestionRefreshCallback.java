/*
 * Remembers the query a suggestion load was started for and, on success, asks the activity's
 * suggestion provider to refresh for that same query; failure and completion are ignored.
 */
package com.dornevia.javelin.activities;

import com.dornevia.javelin.app.net.Callback;

/**
 * Shows the suggestions loaded for query. The provider drops them if a newer query has loaded.
 */
class SuggestionRefreshCallback implements Callback {
    final BrowserActivity activity;
    final String query;

    SuggestionRefreshCallback(BrowserActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onSuccess(Object results) {
        // The results object is not read; the provider is asked to refresh by query text instead.
        activity.suggestionProvider.refreshResults(query);
    }

    @Override
    public void onFailure(Exception e) {
    }

    @Override
    public void onComplete(Object results) {
    }
}
