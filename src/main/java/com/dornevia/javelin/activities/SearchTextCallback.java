package com.dornevia.javelin.activities;

import android.text.Editable;

import com.dornevia.javelin.app.net.Callback;

/**
 * Passes the typed text to the search helper once the callback succeeds
 */
class SearchTextCallback implements Callback {

    final SearchTextWatcher outer;
    final Editable text;

    SearchTextCallback(SearchTextWatcher outer, Editable text) {
        this.outer = outer;
        this.text = text;
    }

    /**
     * The text is read when the callback fires, so it holds the latest edits. Errors and other
     * results skip the search.
     */
    @Override
    public void onSuccess(Object data) {
        outer.activity.searchHelper.b(text.toString());
    }

    @Override
    public void onFailure(Exception e) {
        // no-op
    }

    @Override
    public void onComplete(Object data) {
        // no-op
    }
}
