package com.dornevia.javelin.activities;

import android.util.Log;
import android.view.View;

import com.dornevia.javelin.common.ProgressAnimator;

/**
 * One button stops a page while it is loading and reloads it once loading has finished.
 */
class StopOrReloadClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    StopOrReloadClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no tab open there is nothing to stop or reload.
        if (activity.getCurrentWebView() == null) {
            return;
        }

        // Progress below 100 means the page is still loading. Stop it, reset the bar and swap the
        // stop button for reload.
        if (activity.getCurrentWebView().getProgress() < 100) {
            Log.d("jerky", "progress while stopping: " + activity.getCurrentWebView().getProgress());
            activity.getCurrentWebView().stopLoading();
            ProgressAnimator.resetProgress(activity.getCurrentTabId().toString(), activity.progressView);
            activity.stopButton.setVisibility(View.GONE);
            activity.reloadButton.setVisibility(View.VISIBLE);
        } else {
            // A tab with no URL yet loads the start page instead.
            if (activity.getCurrentWebView().getUrl() != null) {
                activity.loadUrl(activity.getCurrentTabId().intValue(), activity.getCurrentWebView().getUrl(), true, true);
            } else {
                activity.loadStartPage();
            }
        }
    }
}
