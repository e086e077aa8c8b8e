/*
 * Stands in for the browser's usual WebViewClient during one URL load started by the replayed tap,
 * applying the popup menu choice that set it up. Link choices act on the URL being loaded, while
 * image choices act on the image URL stored in the listener that created this client.
 */
package com.dornevia.javelin.widgets;

import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.custom.AdBlockWebViewClient;

////////////////////////////////////////////////////////////////////////////////////////////////////
class TapImageWebViewClient extends WebViewClient{
    final TapImageMenuItemClickListener listener;
    final MenuItem item;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    TapImageWebViewClient(final TapImageMenuItemClickListener listener,
                          final MenuItem item)
    {
        this.listener = listener;
        this.item = item;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both the background and the new-tab link choices call addTabBack, so they act the same
        // here; copy_link goes through AppUtils.copyToClipboard.
        switch (item.getItemId()) {
            case R.id.open_link:
                listener.browser.loadUrl(url);
                break;
            case R.id.open_link_in_bg:
                listener.browser.service.addTabBack(url);
                break;
            case R.id.open_link_in_new_tab:
                listener.browser.service.addTabBack(url);
                break;
            case R.id.copy_link:
                AppUtils.copyToClipboard(listener.browser.getContext(), url);
                break;
            case R.id.view_image:
                listener.browser.loadUrl(listener.url);
                break;
            case R.id.download:
                AppUtils.downloadFile(listener.browser.getContext(), listener.url, null, null);
                break;
            case R.id.open_img_in_new_tab:
                listener.browser.service.addTabBack(listener.url);
                break;
            default:
                break;
        }
        // Every choice reinstates the ad-blocking client, which this one replaced for one tap.
        listener.browser.webview.setWebViewClient(
                new AdBlockWebViewClient(listener.browser, listener.browser.service));

        // Returning true tells the WebView not to load the URL itself, so even an unmatched item
        // id cancels the navigation after the ad-blocking client is restored.
        return true;
    }
}
