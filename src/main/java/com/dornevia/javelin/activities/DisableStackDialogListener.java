package com.dornevia.javelin.activities;

import android.content.DialogInterface;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.common.PreferenceKey;

/**
 * Dialog listener that turns the stack off in preferences and shows a toast saying it can be
 * switched back on.
 */
class DisableStackDialogListener implements DialogInterface.OnClickListener {

    private final BrowserActivity activity;

    DisableStackDialogListener(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Disables the Javelin stack and tells the user it can be re-enabled.
     * @param dialog the dialog that generated the call.
     * @param which the button that was clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.settingsEditor.putBoolean(PreferenceKey.IS_JAVELIN_STACK_ENABLED.getKey(), false);
        // apply writes in the background, so the toast does not wait on disk.
        activity.settingsEditor.apply();

        AppUtils.showShortToast(activity, activity.getString(R.string.can_always_reenable_stack));
    }

}
