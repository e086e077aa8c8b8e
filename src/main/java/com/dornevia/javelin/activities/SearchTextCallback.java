/*
 * Loads suggestions for the url bar text through the UrlTextWatcher once a request succeeds;
 * failure and completion do nothing.
 */
package com.dornevia.javelin.activities;

import android.text.Editable;

import com.dornevia.javelin.app.net.Callback;

/**
 * Loads suggestions for the typed text once the callback succeeds
 */
class SearchTextCallback implements Callback {

    final UrlTextWatcher outer;
    final Editable text;

    SearchTextCallback(UrlTextWatcher outer, Editable text) {
        this.outer = outer;
        this.text = text;
    }

    @Override
    public void onSuccess(Object data) {
        // The Editable is read only now, so suggestions match its current contents rather than the
        // contents when this callback was created.
        outer.loadSuggestions(text.toString());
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
