/*
 * Reacts to in-app billing setup for KeepJerkyAliveActivity: a failure is only logged with its
 * result, while success logs and asks the activity to refresh its price.
 */
package com.dornevia.javelin.activities;

import android.util.Log;

import com.dornevia.javelin.common.billing.IabResult;
import com.dornevia.javelin.common.billing.IabSetupListener;

class KeepJerkyBillingSetupListener implements IabSetupListener {

    private final KeepJerkyAliveActivity activity;

    KeepJerkyBillingSetupListener(KeepJerkyAliveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            Log.d("jerky", "Problem setting up In-app Billing: " + result);
        } else {
            Log.d("jerky", "Done setting up IAB");
            // Reached only on success, so a failed setup never triggers a price update from here.
            activity.updatePrice();
        }
    }

}
