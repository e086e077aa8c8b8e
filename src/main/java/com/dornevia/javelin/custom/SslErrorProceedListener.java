/*
 * Dialog button handler that tells the pending SSL error handler to proceed, so the WebView
 * continues loading despite the certificate error.
 */
package com.dornevia.javelin.custom;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Proceed listener for SSL error requests
 */

class SslErrorProceedListener implements DialogInterface.OnClickListener {
	
	final TabWebViewClient owner;
	final SslErrorHandler sslHandler;
	
	SslErrorProceedListener(TabWebViewClient owner, SslErrorHandler sslHandler) {
		this.owner = owner;
		this.sslHandler = sslHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		sslHandler.proceed();
	}
}
