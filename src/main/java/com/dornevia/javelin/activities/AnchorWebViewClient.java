/*
 * Catches the current tab's next navigation once instead of following it.
 */
package com.dornevia.javelin.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornevia.javelin.R;
import com.dornevia.javelin.custom.TabWebViewClient;

class AnchorWebViewClient extends WebViewClient {
    final BrowserActivity activity;
    final String url;

    AnchorWebViewClient(BrowserActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Stores the constructor url and the intercepted url under the tab id and the long-press
        // menu id for the context menu, then puts back a TabWebViewClient; returning true cancels
        // the load.
        activity.keyedValueStore.store(activity.getCurrentTabId().intValue(), R.menu.long_press_anchor_image, this.url, url);
        activity.registerForContextMenu(activity.getCurrentTab());
        activity.openContextMenu(activity.getCurrentTab());
        activity.getCurrentTab().setWebViewClient(new TabWebViewClient(activity));
        return true;
    }
}
