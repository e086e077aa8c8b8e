/*
 * Receives the end of a purchase consumption for KeepJerkyAliveActivity and writes only a verbose
 * log line.
 */
package com.dornevia.javelin.activities;

import android.util.Log;

import com.dornevia.javelin.common.billing.IabConsumeListener;
import com.dornevia.javelin.common.billing.IabPurchase;
import com.dornevia.javelin.common.billing.IabResult;

class KeepJerkyConsumeListener implements IabConsumeListener {

    private final KeepJerkyAliveActivity activity;

    KeepJerkyConsumeListener(KeepJerkyAliveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(IabPurchase purchase, IabResult result) {
        // Logged the same way on success or failure, because neither the purchase nor the result
        // is read.
        Log.v("jerky", "Purchase consumption finished");
    }

}
