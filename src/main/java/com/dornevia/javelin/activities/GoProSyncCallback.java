/*
 * Ends the Pro purchase flow once the account sync finishes: success and failure both close the
 * progress dialog and finish the activity.
 */
package com.dornevia.javelin.activities;

import com.dornevia.javelin.app.net.Callback;

class GoProSyncCallback implements Callback {

    /**
     * Held to reach the activity through the listener's package-private field.
     */
    private final GoProPurchaseListener purchaseListener;

    GoProSyncCallback(GoProPurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    @Override
    public void onComplete(Object object) {

    }

    @Override
    public void onFailure(Exception exception) {
        purchaseListener.activity.progressDialog.cancel();
        purchaseListener.activity.finish();
    }

    @Override
    public void onSuccess(Object object) {
        purchaseListener.activity.progressDialog.cancel();
        purchaseListener.activity.finish();
    }

}
