package com.dornevia.javelin.custom;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Cancel listener for SSL error requests
 */
class SslErrorCancelListener implements DialogInterface.OnClickListener {
	
	final TabWebViewClient owner;
	final SslErrorHandler sslHandler;
	final WebView webView;
	
	SslErrorCancelListener(TabWebViewClient owner, SslErrorHandler sslHandler, WebView webView) {
		this.owner = owner;
		this.sslHandler = sslHandler;
		this.webView = webView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		sslHandler.cancel();
		// After cancelling, the tab for this WebView is reported with progress 0, keyed by the
		// view's id.
		owner.activity.setTabProgress(webView.getId(), 0);
	}

}
