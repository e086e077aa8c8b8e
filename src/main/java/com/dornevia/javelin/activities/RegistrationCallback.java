/*
 * Receives a resolved value, expected to be a String, and sends it with the device's account
 * emails to AccountApi.registerEmail. A RegistrationResultCallback records the result.
 */
package com.dornevia.javelin.activities;

import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.account.AccountApi;
import com.dornevia.javelin.app.net.IpListener;

/**
 * Registers the device emails with the received value unless already registered
 */
class RegistrationCallback implements IpListener {

    final BrowserActivity activity;
    final Boolean alreadyRegistered;

    RegistrationCallback(BrowserActivity activity, Boolean alreadyRegistered) {
        this.activity = activity;
        this.alreadyRegistered = alreadyRegistered;
    }

    @Override
    public void onIpResolved(Object data) {
        // Registration runs only when AppUtils.isAllowed is false and alreadyRegistered is false;
        // otherwise the value is ignored.
        if (!AppUtils.isAllowed(activity) && !alreadyRegistered) {
            AccountApi.registerEmail((String) data,
                    AppUtils.getDeviceEmails(activity.getApplicationContext()),
                    new RegistrationResultCallback(this));
        }
    }

    @Override
    public void onComplete(Object data) {
        // Completion takes the same path as resolution, so either one can trigger a registration.
        onIpResolved(data);
    }
}
