/*
 * Click handler that reloads a URL in a given tab's web view: it hides the slow-progress prompt,
 * resets that tab's progress animation, sets the tab's progress to 10, then starts the load.
 */
package com.dornevia.javelin.activities;

import android.view.View;

import com.dornevia.javelin.custom.BrowserWebView;
import com.dornevia.javelin.common.ProgressAnimator;

class TabLoadClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    final int tabId;
    final BrowserWebView webView;

    final String url;

    TabLoadClickListener(BrowserActivity activity, int tabId, BrowserWebView webView, String url) {
        this.activity = activity;
        this.tabId = tabId;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        activity.hideSlowProgressPrompt();
        // The tab id is passed as its decimal string, so tab 3 becomes "3".
        ProgressAnimator.resetProgress(Integer.toString(tabId), activity.progressBar);
        activity.setTabProgress(tabId, 10);
        webView.loadUrl(url);
    }
}
