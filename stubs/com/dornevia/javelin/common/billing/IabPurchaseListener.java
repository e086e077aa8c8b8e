// Stand-in for in-app billing (com.dornevia.javelin.common.billing), a store service that is not rebuilt.
package com.dornevia.javelin.common.billing;

public interface IabPurchaseListener {
    void onIabPurchaseFinished(IabResult result, IabPurchase purchase);
}
