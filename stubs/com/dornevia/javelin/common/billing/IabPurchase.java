// Stand-in for in-app billing (com.dornevia.javelin.common.billing), a store service that is not rebuilt:
// a purchase and its JSON.
package com.dornevia.javelin.common.billing;

public class IabPurchase {
    final String sku;
    final String json;

    IabPurchase(String sku, String json) {
        this.sku = sku;
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
