/*
 * Adapts a Callback to an IpListener: any result reaches listener.onComplete, through onComplete
 * or onSuccess, and a failure reaches it as null, so null can mean either. onIpResolved is never
 * called from here.
 */
package com.dornevia.javelin.app.net;

final class DnsReplyCallback implements Callback {
    final IpListener listener;

    DnsReplyCallback(IpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        listener.onComplete(result);
    }

    @Override
    public void onFailure(Exception e) {
        listener.onComplete(null);
    }

    @Override
    public void onComplete(Object result) {
        onSuccess(result);
    }
}
