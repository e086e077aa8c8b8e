/*
 * Acts on a choice from the popup menu shown for an image, using the image URL and browser view
 * given at construction. Viewing loads the URL in this browser, downloading passes it to
 * AppUtils.downloadFile, and opening in a new tab hands it to the browser service's addTabBack.
 */
package com.dornevia.javelin.widgets;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;

////////////////////////////////////////////////////////////////////////////////////////////////////
class ImageMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final OverlayBrowserView browser;
    final String url;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ImageMenuItemClickListener(final OverlayBrowserView browser, final String url) {
        this.browser = browser;
        this.url = url;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean rv = true;

        switch (item.getItemId()) {
            case R.id.view_image:
                browser.loadUrl(url);
                break;
            case R.id.download:
                AppUtils.downloadFile(browser.getContext(), url, null, null);
                break;
            case R.id.open_img_in_new_tab:
                browser.service.addTabBack(url);
                break;
            default:
                // An unknown item id returns false, so the menu reports the click as not consumed.
                rv = false;
                break;
        }

        return rv;
    }
}
