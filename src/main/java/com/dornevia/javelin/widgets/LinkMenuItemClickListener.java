/*
 * Acts on a choice from the popup menu shown for a link, using the link URL and browser view given
 * at construction. Copying puts the URL on the system clipboard, opening here loads it in this
 * browser, and opening in a new stack hands it to the browser service's addTabBack.
 */
package com.dornevia.javelin.widgets;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dornevia.javelin.R;

////////////////////////////////////////////////////////////////////////////////////////////////////
class LinkMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final OverlayBrowserView browser;
    final String url;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    LinkMenuItemClickListener(OverlayBrowserView browser, String url) {
        this.browser = browser;
        this.url = url;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean rv = true;

        switch (item.getItemId()) {
            case R.id.copy_link:
                // The clipboard is fetched through browser.service as a Context; the URL goes in
                // as plain text with the fixed label "label".
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                        browser.service.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("label", url);
                clipboard.setPrimaryClip(clip);
                break;
            case R.id.open_here:
                browser.loadUrl(url);
                break;
            case R.id.open_in_new_stack:
                browser.service.addTabBack(url);
                break;
            default:
                rv = false;
                break;
        }

        return rv;
    }
}
