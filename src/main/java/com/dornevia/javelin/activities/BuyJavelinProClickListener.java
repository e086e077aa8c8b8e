/*
 * Click listener that asks the Pro activity to check purchase status for the base Pro product
 * identifier.
 */
package com.dornevia.javelin.activities;

import android.view.View;

class BuyJavelinProClickListener implements View.OnClickListener {

    private final GoJavelinProActivity activity;

    BuyJavelinProClickListener(GoJavelinProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The identifier string is passed to checkProStatus unchanged as the SKU.
        activity.checkProStatus("com.dornevia.javelin.javelin_pro");
    }

}
