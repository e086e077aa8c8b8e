// Stand-in for in-app billing (com.dornevia.javelin.common.billing), a store service that is not rebuilt.
// Setup succeeds; a purchase flow answers unpaid (failure, no purchase) unless a test's own call to
// grantForTest has made that purchase.
package com.dornevia.javelin.common.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class BillingHelper {
    private static final Map<String, String> GRANTED = new HashMap<>();

    public BillingHelper(Context context, String key) {
    }

    /** Only tests call this: the next purchase flow for the sku succeeds. */
    public static void grantForTest(String sku, String json) {
        GRANTED.put(sku, json);
    }

    public void startSetup(IabSetupListener listener) {
        // The listener is called at once on the caller's thread, while the billing helper binds to
        // the store service and answers later.
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void dispose() {
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void flagEndAsync() {
    }

    public void consumeAsync(IabPurchase purchase, IabConsumeListener listener) {
        listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.sku));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, IabPurchaseListener listener) {
        String json = GRANTED.remove(sku);
        if (json == null) {
            // The answer comes before this returns and no purchase activity is started, so
            // handleActivityResult never has a result to pass on, unlike the real flow.
            listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), new IabPurchase(sku, json));
        }
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
            IabPurchaseListener listener) {
        launchPurchaseFlow(activity, sku, requestCode, listener);
    }
}
