package com.dornevia.javelin.activities;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.account.AccountApi;
import com.dornevia.javelin.account.ServerLocator;

import java.util.List;

class SubscriptionClickListener implements View.OnClickListener {

    final KeepJerkyAliveActivity activity;
    private final SharedPreferences preferences;
    final SharedPreferences.Editor editor;

    SubscriptionClickListener(KeepJerkyAliveActivity activity,
                              SharedPreferences preferences,
                              SharedPreferences.Editor editor) {
        this.activity = activity;
        this.preferences = preferences;
        this.editor = editor;
    }

    /**
     * Attempt to re-register the user's subscription
     *
     * @param v the view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // When IS_PURCHASE_REGISTERED is false, purchases are synced again; otherwise the user
        // record is updated on the server. A missing key counts as registered.
        Boolean syncFailed = !preferences.getBoolean(
                PreferenceKey.IS_PURCHASE_REGISTERED.toString(),
                true);

        Log.d("jerky", "Is subscription unsent: " + syncFailed.toString());
        // Shown before either path; the callbacks cancel it, not this method.
        activity.progressDialog.show();
        if (syncFailed) {
            activity.syncPurchases();
        } else {
            String serverIp = ServerLocator.getServerIp(activity);
            List emails = AppUtils.getDeviceEmails(activity);
            // Device emails are sent together with the server address, and the reply arrives in
            // SubscriptionUserUpdateCallback.
            AccountApi.updateUser(activity, serverIp, emails,
                    new SubscriptionUserUpdateCallback(this));
        }
    }

}
