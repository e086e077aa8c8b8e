/*
 * One button that stops a page still loading and otherwise reloads it; without a current tab,
 * nothing happens.
 */
package com.dornevia.javelin.activities;

import android.util.Log;
import android.view.View;

import com.dornevia.javelin.common.ProgressAnimator;

class StopOrReloadClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    StopOrReloadClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.getCurrentTab() == null) {
            return;
        }

        // Progress runs from 0 to 100, so a value such as 42 counts as still loading. Loading
        // stops, the progress bar resets and the refresh button replaces the stop button.
        if (activity.getCurrentTab().getProgress() < 100) {
            Log.d("jerky", "progress while stopping: " + activity.getCurrentTab().getProgress());
            activity.getCurrentTab().stopLoading();
            ProgressAnimator.resetProgress(activity.getCurrentTabId().toString(), activity.progressBar);
            activity.stopButton.setVisibility(View.GONE);
            activity.refreshButton.setVisibility(View.VISIBLE);
        } else {
            if (activity.getCurrentTab().getUrl() != null) {
                // A loaded tab reloads its own url; a tab with a null url loads the home url
                // instead.
                activity.loadUrl(activity.getCurrentTabId().intValue(), activity.getCurrentTab().getUrl(), true, true);
            } else {
                activity.loadUrl(activity.getCurrentTabId().intValue(), activity.getHomeUrl());
            }
        }
    }
}
