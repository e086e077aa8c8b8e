/*
 * Handles the end of a store purchase on KeepJerkyAliveActivity. A failed result or a missing
 * purchase shows a long toast and stops. Otherwise it shows progress, consumes the purchase,
 * commits its JSON under PURCHASE_JSON, and asks the activity to sync purchases.
 */
package com.dornevia.javelin.activities;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.billing.IabPurchase;
import com.dornevia.javelin.common.billing.IabPurchaseListener;
import com.dornevia.javelin.common.billing.IabResult;

class KeepJerkyPurchaseListener implements IabPurchaseListener {

    private final KeepJerkyAliveActivity activity;
    private final SharedPreferences.Editor editor;

    KeepJerkyPurchaseListener(KeepJerkyAliveActivity activity,
                              SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, IabPurchase purchase) {
        Log.d("jerky", "Purchase completed! Result: " + result.getMessage());

        // Either condition aborts before any settings are written, so a failed purchase leaves
        // PURCHASE_JSON as it was.
        if (result.isFailure() || purchase == null) {
            AppUtils.showToast(activity, activity.getString(R.string.unable_to_complete_purchase),
                    Toast.LENGTH_LONG);
            return;
        }

        // Shown before the purchase is consumed and synced; this listener never hides it.
        activity.progressDialog.show();
        activity.consumePurchase(purchase);

        Log.d("jerky", "Purchase json: " + purchase.getJson());
        // The JSON is committed before syncPurchases is called, so it is already stored when the
        // sync begins.
        editor.putString(PreferenceKey.PURCHASE_JSON.toString(), purchase.getJson());
        editor.commit();
        activity.syncPurchases();
    }

}
