/*
 * Handles a Boolean reply for a SubscriptionClickListener, working through that listener's
 * activity and preference editor. True stores the purchase-registered and Spirit Mode flags, then
 * shows the activity's alert dialog. False starts the purchase flow, and a failure shows a toast.
 * Every path cancels the activity's progress dialog.
 */
package com.dornevia.javelin.activities;

import android.widget.Toast;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.app.net.Callback;

class SubscriptionUserUpdateCallback implements Callback {

    private final SubscriptionClickListener subscriptionListener;

    SubscriptionUserUpdateCallback(SubscriptionClickListener subscriptionListener) {
        this.subscriptionListener = subscriptionListener;
    }

    @Override
    public void onComplete(Object object) {
        // onComplete goes through onSuccess, so its object must also be a Boolean.
        onSuccess(object);
    }

    @Override
    public void onFailure(Exception exception) {
        AppUtils.showToast(subscriptionListener.activity,
                subscriptionListener.activity.getString(R.string.unable_to_reach_server),
                Toast.LENGTH_LONG);
        subscriptionListener.activity.progressDialog.cancel();
    }

    @Override
    public void onSuccess(Object object) {
        // The progress dialog is cancelled before the cast, so it closes even when the cast
        // throws.
        subscriptionListener.activity.progressDialog.cancel();
        // Unboxing cast: a non-Boolean object throws ClassCastException and null throws
        // NullPointerException.
        if ((Boolean) object) {
            subscriptionListener.editor.putBoolean(
                    PreferenceKey.IS_PURCHASE_REGISTERED.toString(), true);
            subscriptionListener.editor.putBoolean(
                    PreferenceKey.IS_SPIRIT_MODE_ACTIVE.toString(), true);
            // One synchronous commit writes both flags together before the alert dialog appears.
            subscriptionListener.editor.commit();
            subscriptionListener.activity.alertDialog.show();
        } else {
            // On false, neither flag is set and the spirit mode purchase flow starts instead.
            subscriptionListener.activity.purchaseSpiritMode();
        }
    }

}
