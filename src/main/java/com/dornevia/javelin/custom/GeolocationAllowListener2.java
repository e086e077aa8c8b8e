package com.dornevia.javelin.custom;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeolocationAllowListener2 implements DialogInterface.OnClickListener
{
	final String origin;
	final GeolocationPermissions.Callback callback;
	final BrowserChromeClient owner;

	GeolocationAllowListener2(BrowserChromeClient owner, GeolocationPermissions.Callback callback, String value2)
	{
		this.owner = owner;
		this.callback = callback;
		this.origin = value2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Grants geolocation to this origin; the third argument true keeps the grant for later
		// requests.
		callback.invoke(origin, true, true);
	}
}
