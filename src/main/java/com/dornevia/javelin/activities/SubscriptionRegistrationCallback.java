/*
 * Callback for the subscription registration request on KeepJerkyAliveActivity. It closes the
 * progress dialog and records whether the purchase reached the server. Success sets
 * IS_SPIRIT_MODE_ACTIVE and IS_PURCHASE_REGISTERED to true and shows the alert; failure shows a
 * long toast and stores IS_PURCHASE_REGISTERED as false.
 */
package com.dornevia.javelin.activities;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.app.net.Callback;

class SubscriptionRegistrationCallback implements Callback {

    private final KeepJerkyAliveActivity activity;
    private final SharedPreferences.Editor editor;

    SubscriptionRegistrationCallback(KeepJerkyAliveActivity activity,
                                     SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onComplete(Object object) {
        // onComplete is handled as success, so either signal applies the same settings and alert.
        this.onSuccess(object);
    }

    @Override
    public void onFailure(Exception exception) {
        Log.d("jerky", "Unable to reach server on subscription registration.");
        activity.progressDialog.cancel();
        AppUtils.showToast(activity,
                activity.getString(R.string.unable_to_reach_server),
                Toast.LENGTH_LONG);

        // Storing false makes SubscriptionClickListener sync purchases again on its next click
        // instead of updating the user.
        editor.putBoolean(PreferenceKey.IS_PURCHASE_REGISTERED.toString(),
                false);
        editor.commit();
    }

    @Override
    public void onSuccess(Object object) {
        activity.progressDialog.cancel();
        editor.putBoolean(PreferenceKey.IS_SPIRIT_MODE_ACTIVE.toString(), true);
        editor.putBoolean(PreferenceKey.IS_PURCHASE_REGISTERED.toString(),
                true);
        editor.commit();
        activity.alertDialog.show();
    }

}
