/*
 * Receives the outcome of in-app billing setup for the Pro screen and checks whether the result
 * reports success.
 */
package com.dornevia.javelin.activities;

import com.dornevia.javelin.common.billing.IabResult;
import com.dornevia.javelin.common.billing.IabSetupListener;

class GoProBillingSetupListener implements IabSetupListener {

    private final GoJavelinProActivity activity;

    GoProBillingSetupListener(GoJavelinProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
        }
    }

}
