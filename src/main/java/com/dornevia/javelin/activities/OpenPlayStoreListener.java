package com.dornevia.javelin.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenPlayStoreListener implements DialogInterface.OnClickListener {

    private final EnableAdblockActivity activity;

    OpenPlayStoreListener(EnableAdblockActivity activity) {
        this.activity = activity;
    }

    /**
     * The listener that asks to open the Play Store for the current app.
     * @param dialog a reference to the dialog that was clicked.
     * @param which the button on the dialog that was clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The market scheme opens the store app directly; it throws ActivityNotFoundException when
        // nothing on the device handles it.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // With no store app, fall back to the web listing for the same package id.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                            activity.getPackageName())));
        }
        // Runs on both paths, so the screen closes once a listing has been launched.
        activity.finish();
    }

}
