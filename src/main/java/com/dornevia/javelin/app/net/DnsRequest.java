/*
 * An HttpRequest whose callback is a DnsReplyCallback around the listener; constructing it only
 * stores values, and nothing is sent until a verb such as get is called.
 */
package com.dornevia.javelin.app.net;

import java.util.List;

/**
 * A GET to a DNS look-up service whose JSON answer goes to the listener's onComplete; when the
 * look-up fails the listener gets null.
 */
public class DnsRequest extends HttpRequest {

    public DnsRequest(String url, IpListener listener, List params) {
        super(url, new DnsReplyCallback(listener), params);
    }
}
