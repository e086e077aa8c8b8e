/*
 * A Runnable that delivers one fetch outcome to a Callback when it runs, meant to be posted to the
 * main looper.
 */
package com.dornevia.javelin.common.reading;

import com.dornevia.javelin.app.net.Callback;

/**
 * Hands a fetched page, or the error, to the callback on the main thread.
 */
final class PageReply implements Runnable {
    final Callback callback;
    final Object page;
    final Exception error;

    PageReply(Callback callback, Object page, Exception error) {
        this.callback = callback;
        this.page = page;
        this.error = error;
    }

    @Override
    public void run() {
        // The error is checked first, so a reply that carries both a page and an error counts as a
        // failure.
        if (error != null) {
            callback.onFailure(error);
        } else {
            callback.onSuccess(page);
        }
    }
}
