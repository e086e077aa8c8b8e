// Stand-in for in-app billing (com.dornevia.javelin.common.billing), a store service that is not rebuilt.
package com.dornevia.javelin.common.billing;

public interface IabConsumeListener {
    void onConsumeFinished(IabPurchase purchase, IabResult result);
}
