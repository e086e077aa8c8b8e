/*
 * Dialog button handler that grants the page origin geolocation access by invoking the WebView
 * permission callback with allow and retain both set, so the grant is remembered.
 */
package com.dornevia.javelin.custom;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeolocationAllowListener implements DialogInterface.OnClickListener
{
	final String origin;
	final GeolocationPermissions.Callback callback;
	final BrowserChromeClient owner;

	GeolocationAllowListener(BrowserChromeClient owner, GeolocationPermissions.Callback callback, String origin)
	{
		this.owner = owner;
		this.callback = callback;
		this.origin = origin;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		callback.invoke(origin, true, true);
	}
}
