/*
 * Three result hooks; Reply calls them on the main thread, but only onComplete and onFailure.
 */
package com.dornevia.javelin.app.net;

/**
 * Answer of a network request: onComplete gets the parsed reply, onSuccess the accepted result and onFailure
 * the error.
 */
public interface Callback {
    void onSuccess(Object result);

    void onFailure(Exception e);

    void onComplete(Object result);
}
