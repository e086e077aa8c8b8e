/*
 * Dialog button handler that answers a pending HTTP authentication request by cancelling it
 * through the handler passed in at construction.
 */
package com.dornevia.javelin.custom;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

/**
 * Cancel listener for HTTP authentication request
 */
class HttpAuthCancelListener implements DialogInterface.OnClickListener {
	
	final TabWebViewClient owner;
	final HttpAuthHandler authHandler;
	
	HttpAuthCancelListener(TabWebViewClient owner, HttpAuthHandler authHandler) {
		this.owner = owner;
		this.authHandler = authHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancelling tells the WebView this request gets no credentials.
		authHandler.cancel();
	}
}
