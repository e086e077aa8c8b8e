/*
 * Callback for a server request on the Pro screen that closes the progress dialog, then finishes
 * the activity, shows its alert once, or starts buying the SKU it was built with.
 */
package com.dornevia.javelin.activities;

import com.dornevia.javelin.common.PreferenceKey;
import com.dornevia.javelin.common.UsageSettings;
import com.dornevia.javelin.app.net.Callback;

class GiftPurchaseCallback implements Callback {

    private final GoJavelinProActivity activity;
    private final String sku;

    GiftPurchaseCallback(GoJavelinProActivity activity, String sku) {
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void onComplete(Object object) {

    }

    @Override
    public void onFailure(Exception exception) {
        // A failed request does not block buying; it goes straight on to the purchase flow.
        activity.progressDialog.cancel();
        activity.startPurchase(sku);
    }

    @Override
    public void onSuccess(Object object) {
        activity.progressDialog.cancel();
        // A trial length of exactly 30 or 20 days finishes the activity without a purchase; 10
        // days, for example, goes on to the checks below.
        if (UsageSettings.getTrialDays(activity) == 30 || UsageSettings.getTrialDays(activity) == 20) {
            activity.finish();
            return;
        }

        boolean beenGifted = activity.settings.getBoolean(
                PreferenceKey.BEEN_GIFTED.toString(), false);
        // The alert appears only once: the flag is committed right after it, so a later success
        // with BEEN_GIFTED true starts the purchase instead.
        if (!activity.settings.getBoolean(
                PreferenceKey.HAS_SHOWN_FAILED_GIFT_TOOLTIP.toString(), false)
                && beenGifted) {
            activity.alertDialog.show();
            activity.settingsEditor.putBoolean(
                    PreferenceKey.HAS_SHOWN_FAILED_GIFT_TOOLTIP.toString(), true);
            activity.settingsEditor.commit();
        } else {
            activity.startPurchase(sku);
        }
    }

}
