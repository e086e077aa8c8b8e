/*
 * Watches the url bar's edits. After each change it starts a suggestion load for the whole current
 * text, but only when search mode is on and find mode is off. The before and during hooks do
 * nothing.
 */
package com.dornevia.javelin.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Loads suggestions for the text typed into the url bar. Text set while not in search mode, or
 * typed while finding text on the page, loads none.
 */
class UrlTextWatcher implements TextWatcher {
    final BrowserActivity activity;

    UrlTextWatcher(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.searchModeActive && !activity.findModeActive) {
            loadSuggestions(s.toString());
        }
    }

    void loadSuggestions(String query) {
        // setQuery comes first, and the same text travels in the callback so the refresh targets
        // the query this load began with.
        activity.suggestionProvider.setQuery(query);
        activity.suggestionProvider.loadResults(new SuggestionRefreshCallback(activity, query));
    }
}
