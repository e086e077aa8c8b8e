/*
 * Captures the geolocation callback and origin of one prompt when it is built. A click can then
 * answer that exact prompt later, after the dialog is shown, with no lookup; the which argument is
 * never read.
 */
package com.dornevia.javelin.custom;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/**
 * Dialog click handler for one origin; whichever button it is attached to, it denies geolocation
 * and retains that answer.
 */
class GeolocationDenyListener implements DialogInterface.OnClickListener
{
    final BrowserChromeClient owner;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeolocationDenyListener(BrowserChromeClient owner, GeolocationPermissions.Callback callback, String origin)
    {
        this.owner = owner;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Deny geolocation for this origin and remember the choice
        callback.invoke(origin, false, true);
    }
}
