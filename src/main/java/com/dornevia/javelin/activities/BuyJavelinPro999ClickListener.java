/*
 * Click listener that asks the Pro activity to check purchase status for the 999 product
 * identifier.
 */
package com.dornevia.javelin.activities;

import android.view.View;

class BuyJavelinPro999ClickListener implements View.OnClickListener {

    private final GoJavelinProActivity activity;

    BuyJavelinPro999ClickListener(GoJavelinProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The identifier string is passed to checkProStatus unchanged as the SKU.
        activity.checkProStatus("com.dornevia.javelin.javelin_pro_999");
    }

}
