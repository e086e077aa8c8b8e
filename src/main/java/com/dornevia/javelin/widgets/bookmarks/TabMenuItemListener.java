/*
 * Handles the popup menu opened from a tab row. It reaches the activity, WebView, tab id and
 * adapter through the TabTouchListener that built it. Its items keep only this tab, add the tab's
 * URL to speed dial, share the URL, or pass the URL to openInStack.
 */
package com.dornevia.javelin.widgets.bookmarks;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.core.sync.SpeedDialStore;

class TabMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final String url;
    final TabTouchListener tabListener;

    TabMenuItemListener(TabTouchListener tabListener, String url) {
        this.tabListener = tabListener;
        this.url = url;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean handled = false;
        switch (menuItem.getItemId()) {
            case R.id.close_all_but_this:
                // This tab is selected before closeOtherTabs runs, and the tab list is then
                // rebuilt with updateTabList.
                tabListener.activity.selectTab(tabListener.tabId.intValue());
                tabListener.activity.closeOtherTabs();
                tabListener.activity.updateTabList();
                handled = true;
                break;
            case R.id.add_to_speeddial:
                // The speed dial entry is stored, confirmed with a toast, and refreshHomeTabs
                // redraws the home tabs.
                SpeedDialStore.addSpeedDial(tabListener.adapter.fragment.getActivity(), url);
                AppUtils.showShortToast(tabListener.adapter.fragment.getActivity(), tabListener.activity.getString(R.string.added_to_speeddial_success));
                tabListener.activity.refreshHomeTabs();
                handled = true;
                break;
            case R.id.share:
                String title = tabListener.webView.getTitle();
                // Share uses the URL captured when the menu opened and sends nothing when it was
                // null; the item still counts as handled.
                if (url != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                    tabListener.adapter.fragment.startActivity(shareIntent);
                }
                handled = true;
                break;
            case R.id.open_in_stack:
                // Unlike share, this reads the WebView's URL at click time.
                tabListener.activity.openInStack(tabListener.webView.getUrl());
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }
}
