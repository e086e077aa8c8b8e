/*
 * Network callback whose only effect is on success: it asks the browser activity to refresh its
 * license views and then its pro cards. Failure and completion do nothing.
 */
package com.dornevia.javelin.activities;

import com.dornevia.javelin.app.net.Callback;

class AccountSyncCallback implements Callback {
    final BrowserActivity activity;

    AccountSyncCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures and progress are ignored. Only a success refreshes the sync status and views.
     */
    @Override
    public void onFailure(Exception ex) {

    }

    @Override
    public void onSuccess(Object future) {
        activity.updateLicenseViews();
        activity.updateProCards();
    }

    @Override
    public void onComplete(Object future) {
    }
}
