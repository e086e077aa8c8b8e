/*
 * Two result hooks; DnsReplyCallback calls only onComplete, passing null on failure.
 */
package com.dornevia.javelin.app.net;

/**
 * Answer of a server address look-up: onComplete gets the parsed reply, onIpResolved the answer to read.
 */
public interface IpListener {
    void onIpResolved(Object result);

    void onComplete(Object result);
}
