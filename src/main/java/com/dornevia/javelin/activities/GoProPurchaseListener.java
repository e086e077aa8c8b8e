/*
 * Handles the end of a Pro store purchase. When a purchase is returned, it consumes it, stores the
 * account type and the purchase JSON, shows progress, and syncs that JSON to the server, and
 * GoProSyncCallback closes the screen afterwards. With no purchase, it shows a long toast and
 * leaves settings unchanged.
 */
package com.dornevia.javelin.activities;

import android.util.Log;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.billing.IabPurchase;
import com.dornevia.javelin.common.billing.IabPurchaseListener;
import com.dornevia.javelin.common.billing.IabResult;
import com.dornevia.javelin.sync.AccountSync;

class GoProPurchaseListener implements IabPurchaseListener {

    /**
     * Package-private so that GoProSyncCallback can reach the activity through this listener.
     */
    final GoJavelinProActivity activity;

    GoProPurchaseListener(GoJavelinProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, IabPurchase purchase) {
        Log.d("jerky", "purchase finished");
        Log.d("jerky", "Purchase completed! Result: " + result.getMessage());

        // Only a null purchase is treated as failure here; the result is logged but its status is
        // not checked.
        if (purchase != null) {
            activity.consumePurchase(purchase);

            // Account type 30 is saved in the same commit as the purchase JSON below.
            activity.settingsEditor.putInt(PreferenceKey.ACCOUNT_TYPE.toString(), 30);

            if (purchase != null) {
                activity.settingsEditor.putString(
                        PreferenceKey.JAVELIN_PRO_PURCHASE_JSON.toString(), purchase.getJson());
            } else {
                activity.settingsEditor.putString(
                        PreferenceKey.JAVELIN_PRO_PURCHASE_JSON.toString(), "");
            }
            activity.settingsEditor.commit();
            activity.progressDialog.show();
            // The JSON is read back from settings after the commit, so the sync sends the value
            // just stored; the empty default covers a missing key.
            AccountSync.syncPro(activity, activity.serverIp, activity.deviceEmails,
                    activity.settings.getString(PreferenceKey.JAVELIN_PRO_PURCHASE_JSON.toString(), ""),
                    new GoProSyncCallback(this));
        } else {
            AppUtils.showToast(activity, activity.getString(R.string.unable_to_complete_purchase),
                    Toast.LENGTH_LONG);
        }
    }

}
