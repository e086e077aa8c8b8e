/*
 * Runnable posted by HttpRequest.deliver. An error wins over any result, so onFailure runs;
 * otherwise onComplete gets the result, which may be null. onSuccess is never called from here.
 */
package com.dornevia.javelin.app.net;

/**
 * Hands a request's outcome to its callback on the main thread.
 */
final class Reply implements Runnable {
    final Callback callback;
    final Object result;
    final Exception error;

    Reply(Callback callback, Object result, Exception error) {
        this.callback = callback;
        this.result = result;
        this.error = error;
    }

    @Override
    public void run() {
        if (error != null) {
            callback.onFailure(error);
        } else {
            callback.onComplete(result);
        }
    }
}
