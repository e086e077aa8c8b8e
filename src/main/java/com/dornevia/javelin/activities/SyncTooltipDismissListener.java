/*
 * When a button of the tooltip dialog is clicked, records HAS_SHOWN_SYNC_TOOLTIP as true in the
 * activity's settings editor.
 */
package com.dornevia.javelin.activities;

import android.content.DialogInterface;

import com.dornevia.javelin.common.PreferenceKey;

/**
 * Dismiss listener for tooltip
 */
class SyncTooltipDismissListener implements DialogInterface.OnClickListener {

    final BrowserActivity activity;

    SyncTooltipDismissListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.settingsEditor.putBoolean(PreferenceKey.HAS_SHOWN_SYNC_TOOLTIP.getKey(), true);
        // apply writes to storage in the background, so the click handler does not wait on the
        // disk.
        activity.settingsEditor.apply();
    }
}
