package com.dornevia.javelin.activities;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import com.dornevia.javelin.common.AppConfig;
import com.dornevia.javelin.common.PreferenceKey;

class EnableAdblockClickListener implements View.OnClickListener {

    private final EnableAdblockActivity activity;
    private final SharedPreferences.Editor editor;

    EnableAdblockClickListener(EnableAdblockActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    /**
     * Checks the version of the SDK against Android Honeycomb and puts
     * up the appropriate dialog.
     *
     * @param v the view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Below Honeycomb only the warning dialog is shown, and the adblock preference stays
        // unchanged.
        if (AppConfig.sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            activity.unsupportedVersionDialog.show();
        } else {
            editor.putBoolean(PreferenceKey.ADBLOCK_ENABLED.toString(), true);
            // commit is synchronous, so the flag is on disk before the confirmation dialog
            // appears.
            editor.commit();
            activity.adblockEnabledDialog.show();
        }
    }

}
